/*
 * Local-base entity for an empresa and filial, holding only its key and no other columns.
 */
package br.com.alvotor.mercurydtb.modelord;

import java.io.Serializable;

/**
 * Empresa e filial da base local.
 */
public class CnetLatEmpresa implements Serializable {

    private CnetLatEmpresaId id;

    public CnetLatEmpresa() {
    }

    public CnetLatEmpresaId getId() {
        return id;
    }

    public void setId(CnetLatEmpresaId id) {
        this.id = id;
    }
}
