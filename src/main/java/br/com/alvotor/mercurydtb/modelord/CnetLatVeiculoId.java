/*
 * Holds three nullable Integer parts as one Serializable value that compares by content. The
 * no-argument constructor and setters allow an empty instance to be filled later. equals and
 * hashCode read the same three fields in the same order, so equal keys always hash alike.
 */
package br.com.alvotor.mercurydtb.modelord;

import java.io.Serializable;
import java.util.Objects;

public class CnetLatVeiculoId implements Serializable {

    private Integer codigotabelaconfeiculo;
    private Integer codigoveiculo;
    private Integer tanque;

    public CnetLatVeiculoId() {
    }

    public CnetLatVeiculoId(Integer codigotabelaconfeiculo, Integer codigoveiculo, Integer tanque) {
        this.codigotabelaconfeiculo = codigotabelaconfeiculo;
        this.codigoveiculo = codigoveiculo;
        this.tanque = tanque;
    }

    public Integer getCodigotabelaconfeiculo() {
        return codigotabelaconfeiculo;
    }

    /**
     * Each setter changes what hashCode returns, so a key must not be changed while it sits in a
     * hash-based collection.
     */
    public void setCodigotabelaconfeiculo(Integer codigotabelaconfeiculo) {
        this.codigotabelaconfeiculo = codigotabelaconfeiculo;
    }

    public Integer getCodigoveiculo() {
        return codigoveiculo;
    }

    public void setCodigoveiculo(Integer codigoveiculo) {
        this.codigoveiculo = codigoveiculo;
    }

    public Integer getTanque() {
        return tanque;
    }

    public void setTanque(Integer tanque) {
        this.tanque = tanque;
    }

    @Override
    public int hashCode() {
        // Starts from seed 5 and multiplies by 17 before adding each part. Objects.hashCode gives
        // 0 for null, so an all-null key hashes to ((5*17)*17)*17 = 24565.
        int hash = 5;
        hash = 17 * hash + Objects.hashCode(this.codigotabelaconfeiculo);
        hash = 17 * hash + Objects.hashCode(this.codigoveiculo);
        hash = 17 * hash + Objects.hashCode(this.tanque);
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
        // getClass is used rather than instanceof, so a subclass instance is never equal to this
        // class and equals stays symmetric.
        if (getClass() != obj.getClass()) {
            return false;
        }
        final CnetLatVeiculoId other = (CnetLatVeiculoId) obj;
        // Objects.equals counts two nulls as equal, so keys with the same part left null still
        // match.
        if (!Objects.equals(this.codigotabelaconfeiculo, other.codigotabelaconfeiculo)) {
            return false;
        }
        if (!Objects.equals(this.codigoveiculo, other.codigoveiculo)) {
            return false;
        }
        if (!Objects.equals(this.tanque, other.tanque)) {
            return false;
        }
        return true;
    }

}
