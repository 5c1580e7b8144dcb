/*
 * Local-base row holding the quantity that one romaneio item put into one tank, together with that
 * tank's capacity, both as BigDecimal. Its key is the item key plus a tank number.
 */
package br.com.alvotor.mercurydtb.modelord;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Quantidade de um item do romaneio em um tanque.
 */
public class Latromaneioprodutortanque implements Serializable {

    /**
     * Null until set; rows are matched by the value of all five key fields.
     */
    private LatromaneioprodutortanqueId id;
    private BigDecimal nrQuantidade;
    /**
     * The capacity is stored on each tank row, so every row carries its own value next to its
     * quantity.
     */
    private BigDecimal nrCapacidadetanque;

    public Latromaneioprodutortanque() {
    }

    public LatromaneioprodutortanqueId getId() {
        return id;
    }

    public void setId(LatromaneioprodutortanqueId id) {
        this.id = id;
    }

    public BigDecimal getNrQuantidade() {
        return nrQuantidade;
    }

    public void setNrQuantidade(BigDecimal nrQuantidade) {
        this.nrQuantidade = nrQuantidade;
    }

    public BigDecimal getNrCapacidadetanque() {
        return nrCapacidadetanque;
    }

    public void setNrCapacidadetanque(BigDecimal nrCapacidadetanque) {
        this.nrCapacidadetanque = nrCapacidadetanque;
    }
}
