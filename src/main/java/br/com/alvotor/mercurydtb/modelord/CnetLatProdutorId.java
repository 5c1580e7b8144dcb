/*
 * Serializable value class whose identity is the combination of three nullable Integer codes.
 * equals and hashCode both read exactly these fields, so two instances with the same three values
 * are interchangeable as map keys or set members.
 */
package br.com.alvotor.mercurydtb.modelord;

import java.io.Serializable;
import java.util.Objects;

public class CnetLatProdutorId implements Serializable {
    
    private Integer codigotabelaconfprod;
    private Integer codigoprodutor;
    private Integer codigoenderecoprod;

    /**
     * The no-argument constructor leaves all three codes null. Two such instances are equal and
     * both hash to 24565.
     */
    public CnetLatProdutorId() {
    }

    public CnetLatProdutorId(Integer codigotabelaconfprod, Integer codigoprodutor, Integer codigoenderecoprod) {
        this.codigotabelaconfprod = codigotabelaconfprod;
        this.codigoprodutor = codigoprodutor;
        this.codigoenderecoprod = codigoenderecoprod;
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

    public Integer getCodigoenderecoprod() {
        return codigoenderecoprod;
    }

    public void setCodigoenderecoprod(Integer codigoenderecoprod) {
        this.codigoenderecoprod = codigoenderecoprod;
    }

    @Override
    public int hashCode() {
        // Seed 5 and multiplier 17 fold the codes in field order, and Objects.hashCode maps null
        // to 0 and an Integer to its value. Codes 1, 2, 3 give 17*5+1 = 86, then 17*86+2 = 1464,
        // then 17*1464+3 = 24891.
        int hash = 5;
        hash = 17 * hash + Objects.hashCode(this.codigotabelaconfprod);
        hash = 17 * hash + Objects.hashCode(this.codigoprodutor);
        hash = 17 * hash + Objects.hashCode(this.codigoenderecoprod);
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
        // This compares exact classes rather than using instanceof, so a subclass instance never
        // equals a plain CnetLatProdutorId, even with the same codes.
        if (getClass() != obj.getClass()) {
            return false;
        }
        final CnetLatProdutorId other = (CnetLatProdutorId) obj;
        // Objects.equals treats two nulls as equal and null versus a value as different.
        if (!Objects.equals(this.codigotabelaconfprod, other.codigotabelaconfprod)) {
            return false;
        }
        if (!Objects.equals(this.codigoprodutor, other.codigoprodutor)) {
            return false;
        }
        if (!Objects.equals(this.codigoenderecoprod, other.codigoenderecoprod)) {
            return false;
        }
        return true;
    }
    
}
