/*
 * Local-base romaneio item for one producer's collection. It holds a LatromaneioprodutorId key,
 * the configuration table, cdClifor and cdCliforend codes, status flags, collection time,
 * quantity, alizarol and temperature readings, analysis number and an integration key. Each member
 * is a plain accessor, and every field other than the key is a reference type that may be null.
 */
package br.com.alvotor.mercurydtb.modelord;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * Item (coleta de um produtor) do romaneio.
 */
public class Latromaneioprodutor implements Serializable {

    /**
     * Null until set; items are matched by the key's value equality, not by object identity.
     */
    private LatromaneioprodutorId id;
    private Integer cdTabelaconf;
    private Integer cdClifor;
    private Integer cdCliforend;
    /**
     * Status flags are stored as strings, and nothing in this class limits their values.
     */
    private String stSituacao;
    private String stColeta;
    /**
     * java.util.Date is mutable, and the getter returns the stored instance itself, so a caller
     * who changes it changes the entity.
     */
    private Date hrColeta;
    /**
     * Kept as BigDecimal, while Coleta carries the same kind of quantity as an int.
     */
    private BigDecimal nrQuantidade;
    /**
     * Held as a number here, while Coleta carries alizarol as a String.
     */
    private BigDecimal vlAlizarol;
    private BigDecimal vlTemperatura;
    private Integer nrAnalise;
    private String stAvulso;
    /**
     * Free text with no length or format check here; two keys match only when their text is
     * identical.
     */
    private String nrChaveintegracaocoleta;

    public Latromaneioprodutor() {
    }

    public LatromaneioprodutorId getId() {
        return id;
    }

    public void setId(LatromaneioprodutorId id) {
        this.id = id;
    }

    public Integer getCdTabelaconf() {
        return cdTabelaconf;
    }

    public void setCdTabelaconf(Integer cdTabelaconf) {
        this.cdTabelaconf = cdTabelaconf;
    }

    public Integer getCdClifor() {
        return cdClifor;
    }

    public void setCdClifor(Integer cdClifor) {
        this.cdClifor = cdClifor;
    }

    public Integer getCdCliforend() {
        return cdCliforend;
    }

    public void setCdCliforend(Integer cdCliforend) {
        this.cdCliforend = cdCliforend;
    }

    public String getStSituacao() {
        return stSituacao;
    }

    public void setStSituacao(String stSituacao) {
        this.stSituacao = stSituacao;
    }

    public String getStColeta() {
        return stColeta;
    }

    public void setStColeta(String stColeta) {
        this.stColeta = stColeta;
    }

    public Date getHrColeta() {
        return hrColeta;
    }

    public void setHrColeta(Date hrColeta) {
        this.hrColeta = hrColeta;
    }

    public BigDecimal getNrQuantidade() {
        return nrQuantidade;
    }

    public void setNrQuantidade(BigDecimal nrQuantidade) {
        this.nrQuantidade = nrQuantidade;
    }

    public BigDecimal getVlAlizarol() {
        return vlAlizarol;
    }

    public void setVlAlizarol(BigDecimal vlAlizarol) {
        this.vlAlizarol = vlAlizarol;
    }

    public BigDecimal getVlTemperatura() {
        return vlTemperatura;
    }

    public void setVlTemperatura(BigDecimal vlTemperatura) {
        this.vlTemperatura = vlTemperatura;
    }

    public Integer getNrAnalise() {
        return nrAnalise;
    }

    public void setNrAnalise(Integer nrAnalise) {
        this.nrAnalise = nrAnalise;
    }

    public String getStAvulso() {
        return stAvulso;
    }

    public void setStAvulso(String stAvulso) {
        this.stAvulso = stAvulso;
    }

    public String getNrChaveintegracaocoleta() {
        return nrChaveintegracaocoleta;
    }

    public void setNrChaveintegracaocoleta(String nrChaveintegracaocoleta) {
        this.nrChaveintegracaocoleta = nrChaveintegracaocoleta;
    }
}
