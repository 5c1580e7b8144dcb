/*
 * Wraps a single CnetLatRotatransportadorId that carries every data field. Having no equals or
 * hashCode, instances compare by identity, not by that id.
 */
package br.com.alvotor.mercurydtb.modelord;

import java.io.Serializable;

public class CnetLatRotatransportador implements Serializable {
    
    private CnetLatRotatransportadorId id;

    public CnetLatRotatransportador() {
    }

    public CnetLatRotatransportador(CnetLatRotatransportadorId id) {
        this.id = id;
    }

    public CnetLatRotatransportadorId getId() {
        return id;
    }

    public void setId(CnetLatRotatransportadorId id) {
        this.id = id;
    }
    
}
