package br.com.alvotor.mercurydtb.modelwsr;

import java.io.Serializable;

/**
 * Visita de uma faixa; nenhum campo é lido pelo integrador.
 */
public class Visita implements Serializable {


    public Visita() {
    }
}
