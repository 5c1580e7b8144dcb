/*
 * Holds one record keyed by a CnetLatRotaId, alongside a name string, three Date values and a
 * string named hash, all set through constructors or setters with no validation. It defines no
 * equals or hashCode, so instances compare by identity; compare getId() values to match records by
 * their three codes.
 */
package br.com.alvotor.mercurydtb.modelord;

import java.io.Serializable;
import java.util.Date;

public class CnetLatRota implements Serializable {
    
    private CnetLatRotaId id;
    private String nomerota;
    /**
     * Dates are stored and returned by reference, not copied, so mutating a Date obtained from a
     * getter changes this object.
     */
    private Date dataabertura;
    private Date dataencerramento;
    private Date dataatualizacao;
    private String hash;

    public CnetLatRota() {
    }

    /**
     * Every field except id stays null.
     */
    public CnetLatRota(CnetLatRotaId id) {
        this.id = id;
    }

    public CnetLatRota(CnetLatRotaId id, String nomerota, Date dataabertura, Date dataencerramento, Date dataatualizacao, String hash) {
        this.id = id;
        this.nomerota = nomerota;
        this.dataabertura = dataabertura;
        this.dataencerramento = dataencerramento;
        this.dataatualizacao = dataatualizacao;
        this.hash = hash;
    }

    public CnetLatRotaId getId() {
        return id;
    }

    public void setId(CnetLatRotaId id) {
        this.id = id;
    }

    public String getNomerota() {
        return nomerota;
    }

    public void setNomerota(String nomerota) {
        this.nomerota = nomerota;
    }

    public Date getDataabertura() {
        return dataabertura;
    }

    public void setDataabertura(Date dataabertura) {
        this.dataabertura = dataabertura;
    }

    public Date getDataencerramento() {
        return dataencerramento;
    }

    public void setDataencerramento(Date dataencerramento) {
        this.dataencerramento = dataencerramento;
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
