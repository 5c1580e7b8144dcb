/*
 * Composite key of a transportador made of four nullable Integer codes: empresa, filial,
 * configuration table and transportador. equals and hashCode both use all four fields by value, so
 * instances work as map keys and as the identifier of CnetLatTransportador.
 */
package br.com.alvotor.mercurydtb.modelord;

import java.io.Serializable;
import java.util.Objects;

/**
 * Chave do transportador: empresa, filial, tabela de configuração e código.
 */
public class CnetLatTransportadorId implements Serializable {

    /**
     * The fields are boxed, so any of them may be null; Objects.hashCode turns null into 0, and
     * Objects.equals treats two nulls as equal.
     */
    private Integer codigoempresa;
    private Integer codigofilial;
    private Integer codigotabelaconftransp;
    private Integer codigotransportador;

    public CnetLatTransportadorId() {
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

    @Override
    public int hashCode() {
        // Starts at 7 and folds in each field with a factor of 53; with all four codes set to 1
        // the result is 55385107. Larger values overflow and wrap silently in int arithmetic.
        int hash = 7;
        hash = 53 * hash + Objects.hashCode(this.codigoempresa);
        hash = 53 * hash + Objects.hashCode(this.codigofilial);
        hash = 53 * hash + Objects.hashCode(this.codigotabelaconftransp);
        hash = 53 * hash + Objects.hashCode(this.codigotransportador);
        return hash;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Comparing classes rather than using instanceof means an instance of a subclass never
        // equals a base instance, which keeps equals symmetric.
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        final CnetLatTransportadorId other = (CnetLatTransportadorId) obj;
        // Any field added to the key has to be added both here and in hashCode, or equal keys
        // could end up with different hashes.
        return Objects.equals(this.codigoempresa, other.codigoempresa)
                && Objects.equals(this.codigofilial, other.codigofilial)
                && Objects.equals(this.codigotabelaconftransp, other.codigotabelaconftransp)
                && Objects.equals(this.codigotransportador, other.codigotransportador);
    }
}
