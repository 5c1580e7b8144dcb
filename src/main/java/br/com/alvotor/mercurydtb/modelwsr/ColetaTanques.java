/*
 * Litres collected into each of a fixed five tanks, held as one int field per tank.
 */
package br.com.alvotor.mercurydtb.modelwsr;

import java.io.Serializable;

/**
 * Litros coletados em cada tanque do veículo.
 */
public class ColetaTanques implements Serializable {

    /**
     * Unset tanks read 0, the same as a tank that received nothing; there is no field for a sixth
     * tank.
     */
    private int tanque01;
    private int tanque02;
    private int tanque03;
    private int tanque04;
    private int tanque05;

    public ColetaTanques() {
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
