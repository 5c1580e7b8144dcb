/*
 * Composite key of three nullable Integer codes, a company, a branch and a group, with value-based
 * equality so it can identify a route group in hash-based collections; serializable.
 */
package br.com.alvotor.mercurydtb.modelord;

import java.io.Serializable;
import java.util.Objects;

public class CnetLatGruporotaId implements Serializable {

    private Integer codigoempresa;
    private Integer codigofilial;
    private Integer codigogrupo;

    /**
     * Leaves all three codes null; two keys built this way are equal.
     */
    public CnetLatGruporotaId() {
    }

    public CnetLatGruporotaId(Integer codigoempresa, Integer codigofilial, Integer codigogrupo) {
        this.codigoempresa = codigoempresa;
        this.codigofilial = codigofilial;
        this.codigogrupo = codigogrupo;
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

    public Integer getCodigogrupo() {
        return codigogrupo;
    }

    public void setCodigogrupo(Integer codigogrupo) {
        this.codigogrupo = codigogrupo;
    }

    @Override
    public int hashCode() {
        // Starts at 7 and multiplies by 79 before adding each field's hash, null counting as 0.
        // Example: (1, 2, 3) gives 7*79+1 = 554, 554*79+2 = 43768, 43768*79+3 = 3457675. Large
        // codes wrap around int silently, which only affects distribution.
        int hash = 7;
        hash = 79 * hash + Objects.hashCode(this.codigoempresa);
        hash = 79 * hash + Objects.hashCode(this.codigofilial);
        hash = 79 * hash + Objects.hashCode(this.codigogrupo);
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
        // Exact class comparison keeps equals symmetric: a subclass instance is never equal to an
        // instance of this class.
        if (getClass() != obj.getClass()) {
            return false;
        }
        final CnetLatGruporotaId other = (CnetLatGruporotaId) obj;
        // Fields are compared in declaration order and all three must match; Objects.equals treats
        // two nulls as equal.
        if (!Objects.equals(this.codigoempresa, other.codigoempresa)) {
            return false;
        }
        if (!Objects.equals(this.codigofilial, other.codigofilial)) {
            return false;
        }
        if (!Objects.equals(this.codigogrupo, other.codigogrupo)) {
            return false;
        }
        return true;
    }

}
