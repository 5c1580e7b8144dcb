/*
 * Wraps only the IBGE code, as a String, so leading zeros and any formatting are kept as given.
 */
package br.com.alvotor.mercurydtb.modelwsr;

import java.io.Serializable;

/**
 * Município pelo código IBGE.
 */
public class Municipio implements Serializable {

    private String ibge;

    public Municipio() {
    }

    public String getIbge() {
        return ibge;
    }

    public void setIbge(String ibge) {
        this.ibge = ibge;
    }
}
