/*
 * Serializable value class identified by three nullable Integer codes, codigoempresa, codigofilial
 * and codigorota. equals and hashCode both read them in that order, and CnetLatRota holds one as
 * its id.
 */
package br.com.alvotor.mercurydtb.modelord;

import java.io.Serializable;
import java.util.Objects;

public class CnetLatRotaId implements Serializable {
    
    private Integer codigoempresa;
    private Integer codigofilial;
    private Integer codigorota;

    /**
     * All three codes start null. Two such instances are equal and both hash to 1134905.
     */
    public CnetLatRotaId() {
    }

    public CnetLatRotaId(Integer codigoempresa, Integer codigofilial, Integer codigorota) {
        this.codigoempresa = codigoempresa;
        this.codigofilial = codigofilial;
        this.codigorota = codigorota;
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

    public Integer getCodigorota() {
        return codigorota;
    }

    /**
     * Changing a code through a setter after the instance is stored in a hash-based collection
     * changes its hashCode, so it is no longer found there.
     */
    public void setCodigorota(Integer codigorota) {
        this.codigorota = codigorota;
    }
    
    @Override
    public int hashCode() {
        // Seed 5 and multiplier 61, with null counted as 0. Codes 1, 2, 3 give 61*5+1 = 306, then
        // 61*306+2 = 18668, then 61*18668+3 = 1138751.
        int hash = 5;
        hash = 61 * hash + Objects.hashCode(this.codigoempresa);
        hash = 61 * hash + Objects.hashCode(this.codigofilial);
        hash = 61 * hash + Objects.hashCode(this.codigorota);
        return hash;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // The getClass comparison excludes subclasses from equality even when all three codes
        // match.
        if (getClass() != obj.getClass()) {
            return false;
        }
        final CnetLatRotaId other = (CnetLatRotaId) obj;
        if (!Objects.equals(this.codigoempresa, other.codigoempresa)) {
            return false;
        }
        if (!Objects.equals(this.codigofilial, other.codigofilial)) {
            return false;
        }
        if (!Objects.equals(this.codigorota, other.codigorota)) {
            return false;
        }
        return true;
    }
    
}
