/*
 * Vehicle payload sent to the API: internal code, description, plate and the capacity of each of
 * five tanks as whole ints.
 */
package br.com.alvotor.mercurydtb.modelwsr;

import java.io.Serializable;

/**
 * Veículo enviado à API, com a capacidade em litros de cada tanque.
 */
public class Veiculo implements Serializable {

    /**
     * Held as a String, whatever the type of the local code.
     */
    private String codinterno;
    private String descricao;
    private String placa;
    /**
     * There are exactly five tank fields; unused tanks stay 0, and a vehicle with more tanks has
     * nowhere to put the rest.
     */
    private int tanque01;
    private int tanque02;
    private int tanque03;
    private int tanque04;
    private int tanque05;

    public Veiculo() {
    }

    public String getCodinterno() {
        return codinterno;
    }

    public void setCodinterno(String codinterno) {
        this.codinterno = codinterno;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public String getPlaca() {
        return placa;
    }

    public void setPlaca(String placa) {
        this.placa = placa;
    }

    public int getTanque01() {
        return tanque01;
    }

    public void setTanque01(int tanque01) {
        this.tanque01 = tanque01;
    }

    public int getTanque02() {
        return tanque02;
    }

    public void setTanque02(int tanque02) {
        this.tanque02 = tanque02;
    }

    public int getTanque03() {
        return tanque03;
    }

    public void setTanque03(int tanque03) {
        this.tanque03 = tanque03;
    }

    public int getTanque04() {
        return tanque04;
    }

    public void setTanque04(int tanque04) {
        this.tanque04 = tanque04;
    }

    public int getTanque05() {
        return tanque05;
    }

    public void setTanque05(int tanque05) {
        this.tanque05 = tanque05;
    }
}
