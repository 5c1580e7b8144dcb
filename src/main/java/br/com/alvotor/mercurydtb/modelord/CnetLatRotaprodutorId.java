/*
 * Serializable value class identified by six nullable Integer codes. The first three share names
 * and types with the codes in CnetLatRotaId. The last three share names and types with those in
 * CnetLatProdutorId, except that the last one is named codigoprodutorend here rather than
 * codigoenderecoprod. equals and hashCode both read all six fields in declaration order, so only
 * the full six-code combination decides equality.
 */
package br.com.alvotor.mercurydtb.modelord;

import java.io.Serializable;
import java.util.Objects;

public class CnetLatRotaprodutorId implements Serializable {
    
    private Integer codigoempresa;
    private Integer codigofilial;
    private Integer codigorota;
    private Integer codigotabelaconfprod;
    private Integer codigoprodutor;
    private Integer codigoprodutorend;

    public CnetLatRotaprodutorId() {
    }

    /**
     * The arguments are positional and all Integer, so swapping two of them compiles but yields a
     * different key. The order is codigoempresa, codigofilial, codigorota, codigotabelaconfprod,
     * codigoprodutor, codigoprodutorend.
     */
    public CnetLatRotaprodutorId(Integer codigoempresa, Integer codigofilial, Integer codigorota, Integer codigotabelaconfprod, Integer codigoprodutor, Integer codigoprodutorend) {
        this.codigoempresa = codigoempresa;
        this.codigofilial = codigofilial;
        this.codigorota = codigorota;
        this.codigotabelaconfprod = codigotabelaconfprod;
        this.codigoprodutor = codigoprodutor;
        this.codigoprodutorend = codigoprodutorend;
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

    public void setCodigorota(Integer codigorota) {
        this.codigorota = codigorota;
    }

    public Integer getCodigotabelaconfprod() {
        return codigotabelaconfprod;
    }

    public void setCodigotabelaconfprod(Integer codigotabelaconfprod) {
        this.codigotabelaconfprod = codigotabelaconfprod;
    }

    public Integer getCodigoprodutor() {
        return codigoprodutor;
    }

    public void setCodigoprodutor(Integer codigoprodutor) {
        this.codigoprodutor = codigoprodutor;
    }

    public Integer getCodigoprodutorend() {
        return codigoprodutorend;
    }

    public void setCodigoprodutorend(Integer codigoprodutorend) {
        this.codigoprodutorend = codigoprodutorend;
    }

    @Override
    public int hashCode() {
        // Seed 7 and multiplier 47, with null counted as 0. With all six codes null, the running
        // value goes 329, 15463, 726761, 34157767, 1605415049. The sixth multiplication then
        // exceeds the int range and wraps silently, as Java int arithmetic does, so the result can
        // be negative.
        int hash = 7;
        hash = 47 * hash + Objects.hashCode(this.codigoempresa);
        hash = 47 * hash + Objects.hashCode(this.codigofilial);
        hash = 47 * hash + Objects.hashCode(this.codigorota);
        hash = 47 * hash + Objects.hashCode(this.codigotabelaconfprod);
        hash = 47 * hash + Objects.hashCode(this.codigoprodutor);
        hash = 47 * hash + Objects.hashCode(this.codigoprodutorend);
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
        // The exact class check means a subclass instance never equals this class, even with
        // identical codes.
        if (getClass() != obj.getClass()) {
            return false;
        }
        final CnetLatRotaprodutorId other = (CnetLatRotaprodutorId) obj;
        // Objects.equals counts two nulls as equal, so partially filled keys can still match each
        // other.
        if (!Objects.equals(this.codigoempresa, other.codigoempresa)) {
            return false;
        }
        if (!Objects.equals(this.codigofilial, other.codigofilial)) {
            return false;
        }
        if (!Objects.equals(this.codigorota, other.codigorota)) {
            return false;
        }
        if (!Objects.equals(this.codigotabelaconfprod, other.codigotabelaconfprod)) {
            return false;
        }
        if (!Objects.equals(this.codigoprodutor, other.codigoprodutor)) {
            return false;
        }
        if (!Objects.equals(this.codigoprodutorend, other.codigoprodutorend)) {
            return false;
        }
        return true;
    }

}
