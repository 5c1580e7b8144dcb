/*
 * Composite key of two nullable Integer codes with value-based equality, usable in hash-based
 * collections and serializable.
 */
package br.com.alvotor.mercurydtb.modelord;

import java.io.Serializable;
import java.util.Objects;

/**
 * Chave composta de empresa e filial.
 */
public class CnetLatEmpresaId implements Serializable {

    private Integer codigoempresa;
    private Integer codigofilial;

    /**
     * Leaves both codes null; two keys built this way are equal.
     */
    public CnetLatEmpresaId() {
    }

    public CnetLatEmpresaId(Integer codigoempresa, Integer codigofilial) {
        this.codigoempresa = codigoempresa;
        this.codigofilial = codigofilial;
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

    @Override
    public int hashCode() {
        // Starts at 7 and multiplies by 41 before adding each field's hash, null counting as 0.
        // Example: (1, 2) gives (7*41+1)*41+2 = 11810.
        int hash = 7;
        hash = 41 * hash + Objects.hashCode(this.codigoempresa);
        hash = 41 * hash + Objects.hashCode(this.codigofilial);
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
        // Comparing exact classes means a subclass instance is never equal to this class, which
        // keeps equals symmetric.
        if (getClass() != obj.getClass()) {
            return false;
        }
        final CnetLatEmpresaId other = (CnetLatEmpresaId) obj;
        // Objects.equals treats two null codes as equal and one null as unequal.
        if (!Objects.equals(this.codigoempresa, other.codigoempresa)) {
            return false;
        }
        if (!Objects.equals(this.codigofilial, other.codigofilial)) {
            return false;
        }
        return true;
    }

}
