/*
 * Serializable holder of seventeen nullable fields (Integer codes, Strings and Dates), set by a
 * positional constructor or by setters. Unlike the other Id classes, its equality and hashing
 * cover every field, including the three Dates and the hash string. Two instances therefore match
 * only when all seventeen values match. Both methods read fields through the getters, and
 * CnetLatRotatransportador holds one instance as its id.
 */
package br.com.alvotor.mercurydtb.modelord;

import java.io.Serializable;
import java.util.Date;

public class CnetLatRotatransportadorId implements Serializable {
    
    /**
     * codigoempresa and codigofilial lead both the equality test and the hash fold. Each field
     * keeps the same declaration-order position in the constructor, equals and hashCode.
     */
    private Integer codigoempresa;
    private Integer codigofilial;
    private Integer codigotabelaconftransp;
    private Integer codigotransportador;
    /**
     * Strings are compared with String.equals, so the comparison is case-sensitive and a trailing
     * space makes two otherwise equal instances differ.
     */
    private String nometransportador;
    private String tipopessoatransp;
    private String cnpjcpftransp;
    private Integer codigorota;
    private String descricaorota;
    private Integer codigotabelaconfveiculo;
    private Integer codigoveiculo;
    private String placaveiculo;
    /**
     * sequenciacoleta is a plain nullable Integer here; nothing in this class checks its range or
     * validates it.
     */
    private Integer sequenciacoleta;
    /**
     * Dates are compared through Date.equals, which compares millisecond values, so two distinct
     * Date objects for the same instant are equal.
     */
    private Date datainiciocoleta;
    private Date dataencerramentocoleta;
    private Date dataatualizacao;
    /**
     * hash is an ordinary String field that takes part in equals and hashCode like any other; no
     * code here computes it.
     */
    private String hash;

    /**
     * The no-argument constructor leaves all seventeen fields null. Two such instances are equal,
     * and every step of hashCode then adds 0.
     */
    public CnetLatRotatransportadorId() {
    }

    /**
     * Seventeen positional arguments, many sharing a type (Integer, String or Date), so passing
     * two in swapped order compiles silently. The order follows the field declarations.
     */
    public CnetLatRotatransportadorId(Integer codigoempresa, Integer codigofilial, Integer codigotabelaconftransp, Integer codigotransportador, String nometransportador, String tipopessoatransp, String cnpjcpftransp, Integer codigorota, String descricaorota, Integer codigotabelaconfveiculo, Integer codigoveiculo, String placaveiculo, Integer sequenciacoleta, Date datainiciocoleta, Date dataencerramentocoleta, Date dataatualizacao, String hash) {
        this.codigoempresa = codigoempresa;
        this.codigofilial = codigofilial;
        this.codigotabelaconftransp = codigotabelaconftransp;
        this.codigotransportador = codigotransportador;
        this.nometransportador = nometransportador;
        this.tipopessoatransp = tipopessoatransp;
        this.cnpjcpftransp = cnpjcpftransp;
        this.codigorota = codigorota;
        this.descricaorota = descricaorota;
        this.codigotabelaconfveiculo = codigotabelaconfveiculo;
        this.codigoveiculo = codigoveiculo;
        this.placaveiculo = placaveiculo;
        this.sequenciacoleta = sequenciacoleta;
        this.datainiciocoleta = datainiciocoleta;
        this.dataencerramentocoleta = dataencerramentocoleta;
        this.dataatualizacao = dataatualizacao;
        this.hash = hash;
    }

    public Integer getCodigoempresa() {
        return codigoempresa;
    }

    public void setCodigoempresa(Integer codigoempresa) {
        this.codigoempresa = codigoempresa;
    }

    public Integer getCodigofilial() {
        return codigofilial;
    }

    public void setCodigofilial(Integer codigofilial) {
        this.codigofilial = codigofilial;
    }

    public Integer getCodigotabelaconftransp() {
        return codigotabelaconftransp;
    }

    public void setCodigotabelaconftransp(Integer codigotabelaconftransp) {
        this.codigotabelaconftransp = codigotabelaconftransp;
    }

    public Integer getCodigotransportador() {
        return codigotransportador;
    }

    public void setCodigotransportador(Integer codigotransportador) {
        this.codigotransportador = codigotransportador;
    }

    public String getNometransportador() {
        return nometransportador;
    }

    public void setNometransportador(String nometransportador) {
        this.nometransportador = nometransportador;
    }

    public String getTipopessoatransp() {
        return tipopessoatransp;
    }

    public void setTipopessoatransp(String tipopessoatransp) {
        this.tipopessoatransp = tipopessoatransp;
    }

    public String getCnpjcpftransp() {
        return cnpjcpftransp;
    }

    public void setCnpjcpftransp(String cnpjcpftransp) {
        this.cnpjcpftransp = cnpjcpftransp;
    }

    public Integer getCodigorota() {
        return codigorota;
    }

    public void setCodigorota(Integer codigorota) {
        this.codigorota = codigorota;
    }

    public String getDescricaorota() {
        return descricaorota;
    }

    public void setDescricaorota(String descricaorota) {
        this.descricaorota = descricaorota;
    }

    public Integer getCodigotabelaconfveiculo() {
        return codigotabelaconfveiculo;
    }

    public void setCodigotabelaconfveiculo(Integer codigotabelaconfveiculo) {
        this.codigotabelaconfveiculo = codigotabelaconfveiculo;
    }

    public Integer getCodigoveiculo() {
        return codigoveiculo;
    }

    public void setCodigoveiculo(Integer codigoveiculo) {
        this.codigoveiculo = codigoveiculo;
    }

    public String getPlacaveiculo() {
        return placaveiculo;
    }

    public void setPlacaveiculo(String placaveiculo) {
        this.placaveiculo = placaveiculo;
    }

    public Integer getSequenciacoleta() {
        return sequenciacoleta;
    }

    public void setSequenciacoleta(Integer sequenciacoleta) {
        this.sequenciacoleta = sequenciacoleta;
    }

    public Date getDatainiciocoleta() {
        return datainiciocoleta;
    }

    /**
     * The Date is stored and returned by reference. Mutating it after the instance is placed in a
     * hash-based set or map changes hashCode, and the entry can no longer be found.
     */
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

    /**
     * Any setter, this one included, changes the result of equals and hashCode, so an instance
     * must not be modified while it serves as a key in a hash-based collection.
     */
    public void setHash(String hash) {
        this.hash = hash;
    }

    @Override
    public boolean equals(Object other) {
        // Returns at once for the same reference, skipping the seventeen field comparisons.
        if ( (this == other ) ) return true;
        // A null argument is never equal, as the equals contract requires.
        if ( (other == null ) ) return false;
        // instanceof also accepts subclasses of CnetLatRotatransportadorId, unlike the getClass
        // checks in the other Id classes.
        if ( !(other instanceof CnetLatRotatransportadorId) ) return false;
        CnetLatRotatransportadorId castOther = (CnetLatRotatransportadorId) other;

        // A field passes when the two getters return the same reference, which covers both being
        // null, or when both are non-null and equal by equals; one null and one non-null fails.
        // For Integer fields, == compares references, not values, so equal values held in distinct
        // objects fall through to equals. The && chain stops at the first differing field in
        // declaration order. For example, two instances differing only in placaveiculo pass the
        // first eleven fields and fail on the twelfth.
        return ( (this.getCodigoempresa()==castOther.getCodigoempresa()) || ( this.getCodigoempresa()!=null && castOther.getCodigoempresa()!=null && this.getCodigoempresa().equals(castOther.getCodigoempresa()) ) )
         && ( (this.getCodigofilial()==castOther.getCodigofilial()) || ( this.getCodigofilial()!=null && castOther.getCodigofilial()!=null && this.getCodigofilial().equals(castOther.getCodigofilial()) ) )
         && ( (this.getCodigotabelaconftransp()==castOther.getCodigotabelaconftransp()) || ( this.getCodigotabelaconftransp()!=null && castOther.getCodigotabelaconftransp()!=null && this.getCodigotabelaconftransp().equals(castOther.getCodigotabelaconftransp()) ) )
         && ( (this.getCodigotransportador()==castOther.getCodigotransportador()) || ( this.getCodigotransportador()!=null && castOther.getCodigotransportador()!=null && this.getCodigotransportador().equals(castOther.getCodigotransportador()) ) )
         && ( (this.getNometransportador()==castOther.getNometransportador()) || ( this.getNometransportador()!=null && castOther.getNometransportador()!=null && this.getNometransportador().equals(castOther.getNometransportador()) ) )
         && ( (this.getTipopessoatransp()==castOther.getTipopessoatransp()) || ( this.getTipopessoatransp()!=null && castOther.getTipopessoatransp()!=null && this.getTipopessoatransp().equals(castOther.getTipopessoatransp()) ) )
         && ( (this.getCnpjcpftransp()==castOther.getCnpjcpftransp()) || ( this.getCnpjcpftransp()!=null && castOther.getCnpjcpftransp()!=null && this.getCnpjcpftransp().equals(castOther.getCnpjcpftransp()) ) )
         && ( (this.getCodigorota()==castOther.getCodigorota()) || ( this.getCodigorota()!=null && castOther.getCodigorota()!=null && this.getCodigorota().equals(castOther.getCodigorota()) ) )
         && ( (this.getDescricaorota()==castOther.getDescricaorota()) || ( this.getDescricaorota()!=null && castOther.getDescricaorota()!=null && this.getDescricaorota().equals(castOther.getDescricaorota()) ) )
         && ( (this.getCodigotabelaconfveiculo()==castOther.getCodigotabelaconfveiculo()) || ( this.getCodigotabelaconfveiculo()!=null && castOther.getCodigotabelaconfveiculo()!=null && this.getCodigotabelaconfveiculo().equals(castOther.getCodigotabelaconfveiculo()) ) )
         && ( (this.getCodigoveiculo()==castOther.getCodigoveiculo()) || ( this.getCodigoveiculo()!=null && castOther.getCodigoveiculo()!=null && this.getCodigoveiculo().equals(castOther.getCodigoveiculo()) ) )
         && ( (this.getPlacaveiculo()==castOther.getPlacaveiculo()) || ( this.getPlacaveiculo()!=null && castOther.getPlacaveiculo()!=null && this.getPlacaveiculo().equals(castOther.getPlacaveiculo()) ) )
         && ( (this.getSequenciacoleta()==castOther.getSequenciacoleta()) || ( this.getSequenciacoleta()!=null && castOther.getSequenciacoleta()!=null && this.getSequenciacoleta().equals(castOther.getSequenciacoleta()) ) )
         && ( (this.getDatainiciocoleta()==castOther.getDatainiciocoleta()) || ( this.getDatainiciocoleta()!=null && castOther.getDatainiciocoleta()!=null && this.getDatainiciocoleta().equals(castOther.getDatainiciocoleta()) ) )
         && ( (this.getDataencerramentocoleta()==castOther.getDataencerramentocoleta()) || ( this.getDataencerramentocoleta()!=null && castOther.getDataencerramentocoleta()!=null && this.getDataencerramentocoleta().equals(castOther.getDataencerramentocoleta()) ) )
         && ( (this.getDataatualizacao()==castOther.getDataatualizacao()) || ( this.getDataatualizacao()!=null && castOther.getDataatualizacao()!=null && this.getDataatualizacao().equals(castOther.getDataatualizacao()) ) )
         && ( (this.getHash()==castOther.getHash()) || ( this.getHash()!=null && castOther.getHash()!=null && this.getHash().equals(castOther.getHash()) ) );
    }
    
    @Override
    public int hashCode() {
        // Seed 17 and multiplier 37, with null counted as 0; an Integer contributes its value.
        // With codigoempresa 1 and codigofilial 2, the first steps give 37*17+1 = 630 and 37*630+2
        // = 23312. Over seventeen steps the value soon exceeds the int range and wraps silently,
        // so negative results are normal.
        int result = 17;

        // Every field that equals reads is folded here, in the same order, so equal instances
        // always get equal hash codes.
        result = 37 * result + ( getCodigoempresa() == null ? 0 : this.getCodigoempresa().hashCode() );
        result = 37 * result + ( getCodigofilial() == null ? 0 : this.getCodigofilial().hashCode() );
        result = 37 * result + ( getCodigotabelaconftransp() == null ? 0 : this.getCodigotabelaconftransp().hashCode() );
        result = 37 * result + ( getCodigotransportador() == null ? 0 : this.getCodigotransportador().hashCode() );
        result = 37 * result + ( getNometransportador() == null ? 0 : this.getNometransportador().hashCode() );
        result = 37 * result + ( getTipopessoatransp() == null ? 0 : this.getTipopessoatransp().hashCode() );
        result = 37 * result + ( getCnpjcpftransp() == null ? 0 : this.getCnpjcpftransp().hashCode() );
        result = 37 * result + ( getCodigorota() == null ? 0 : this.getCodigorota().hashCode() );
        result = 37 * result + ( getDescricaorota() == null ? 0 : this.getDescricaorota().hashCode() );
        result = 37 * result + ( getCodigotabelaconfveiculo() == null ? 0 : this.getCodigotabelaconfveiculo().hashCode() );
        result = 37 * result + ( getCodigoveiculo() == null ? 0 : this.getCodigoveiculo().hashCode() );
        result = 37 * result + ( getPlacaveiculo() == null ? 0 : this.getPlacaveiculo().hashCode() );
        result = 37 * result + ( getSequenciacoleta() == null ? 0 : this.getSequenciacoleta().hashCode() );
        // A Date contributes a hash of its millisecond value, matching Date.equals, so Dates for
        // the same instant hash alike.
        result = 37 * result + ( getDatainiciocoleta() == null ? 0 : this.getDatainiciocoleta().hashCode() );
        result = 37 * result + ( getDataencerramentocoleta() == null ? 0 : this.getDataencerramentocoleta().hashCode() );
        result = 37 * result + ( getDataatualizacao() == null ? 0 : this.getDataatualizacao().hashCode() );
        // hash is folded last, so its hashCode is added once with no further multiplication by 37.
        result = 37 * result + ( getHash() == null ? 0 : this.getHash().hashCode() );
        return result;
    }
    
}
