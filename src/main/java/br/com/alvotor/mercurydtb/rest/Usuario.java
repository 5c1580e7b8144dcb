package br.com.alvotor.mercurydtb.rest;

import java.io.Serializable;

/**
 * Usuário autenticado na API, com os receptores (empresa/filial/schema) a que tem acesso.
 */
public class Usuario implements Serializable {

    private Receptor[] receptores;

    public Usuario() {
    }

    public Receptor[] getReceptores() {
        return receptores;
    }

    public void setReceptores(Receptor[] receptores) {
        this.receptores = receptores;
    }
}
