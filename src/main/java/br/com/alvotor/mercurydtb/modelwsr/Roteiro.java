package br.com.alvotor.mercurydtb.modelwsr;

import java.io.Serializable;

/**
 * Roteiro de um protocolo; nenhum campo é lido pelo integrador.
 */
public class Roteiro implements Serializable {


    public Roteiro() {
    }
}
