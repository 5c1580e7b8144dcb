/*
 * Holds one record keyed by a CnetLatRotaprodutorId, plus an Integer sequenciacoleta, three Date
 * values and a hash string. It has no equals or hashCode of its own, so instances match only by
 * identity, while their ids match by six codes.
 */
package br.com.alvotor.mercurydtb.modelord;

import java.io.Serializable;
import java.util.Date;

public class CnetLatRotaprodutor implements Serializable {
    
    private CnetLatRotaprodutorId id;
    /**
     * Stored as a nullable Integer; nothing here checks ordering or uniqueness among records.
     */
    private Integer sequenciacoleta;
    private Date datainiciocoleta;
    private Date dataencerramentocoleta;
    private Date dataatualizacao;
    private String hash;

    public CnetLatRotaprodutor() {
    }

    /**
     * Key-only constructor; all other fields stay null until set.
     */
    public CnetLatRotaprodutor(CnetLatRotaprodutorId id) {
        this.id = id;
    }

    public CnetLatRotaprodutor(CnetLatRotaprodutorId id, Integer sequenciacoleta, Date datainiciocoleta, Date dataencerramentocoleta, Date dataatualizacao, String hash) {
        this.id = id;
        this.sequenciacoleta = sequenciacoleta;
        this.datainiciocoleta = datainiciocoleta;
        this.dataencerramentocoleta = dataencerramentocoleta;
        this.dataatualizacao = dataatualizacao;
        this.hash = hash;
    }

    public CnetLatRotaprodutorId getId() {
        return id;
    }

    public void setId(CnetLatRotaprodutorId id) {
        this.id = id;
    }

    public Integer getSequenciacoleta() {
        return sequenciacoleta;
    }

    public void setSequenciacoleta(Integer sequenciacoleta) {
        this.sequenciacoleta = sequenciacoleta;
    }

    /**
     * Returns the stored Date itself, so a caller that modifies it alters this record. The same
     * holds for the other Date getters and for the Dates passed to setters or to the full
     * constructor.
     */
    public Date getDatainiciocoleta() {
        return datainiciocoleta;
    }

    public void setDatainiciocoleta(Date datainiciocoleta) {
        this.datainiciocoleta = datainiciocoleta;
    }

    public Date getDataencerramentocoleta() {
        return dataencerramentocoleta;
    }

    public void setDataencerramentocoleta(Date dataencerramentocoleta) {
        this.dataencerramentocoleta = dataencerramentocoleta;
    }

    public Date getDataatualizacao() {
        return dataatualizacao;
    }

    public void setDataatualizacao(Date dataatualizacao) {
        this.dataatualizacao = dataatualizacao;
    }

    public String getHash() {
        return hash;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }
    
}
