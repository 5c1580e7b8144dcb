/*
 * Local-base vehicle row with a composite key, description, plate, tank capacity as BigDecimal and
 * tank count, behind plain accessors that do no checks.
 */
package br.com.alvotor.mercurydtb.modelord;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Veículo da base local, uma linha por tanque.
 */
public class CnetLatVeiculo implements Serializable {

    /**
     * Null until set; the key is held as a separate CnetLatVeiculoId object.
     */
    private CnetLatVeiculoId id;
    private String descricaoveiculo;
    private String placa;
    /**
     * BigDecimal keeps the stored decimal capacity exactly, while Veiculo holds tank sizes as int.
     */
    private BigDecimal capacidadetanquelt;
    /**
     * Boxed, so it reads null when the column was never filled, not 0.
     */
    private Integer numerotanques;

    public CnetLatVeiculo() {
    }

    public CnetLatVeiculoId getId() {
        return id;
    }

    public void setId(CnetLatVeiculoId id) {
        this.id = id;
    }

    public String getDescricaoveiculo() {
        return descricaoveiculo;
    }

    public void setDescricaoveiculo(String descricaoveiculo) {
        this.descricaoveiculo = descricaoveiculo;
    }

    public String getPlaca() {
        return placa;
    }

    public void setPlaca(String placa) {
        this.placa = placa;
    }

    public BigDecimal getCapacidadetanquelt() {
        return capacidadetanquelt;
    }

    public void setCapacidadetanquelt(BigDecimal capacidadetanquelt) {
        this.capacidadetanquelt = capacidadetanquelt;
    }

    public Integer getNumerotanques() {
        return numerotanques;
    }

    public void setNumerotanques(Integer numerotanques) {
        this.numerotanques = numerotanques;
    }
}
