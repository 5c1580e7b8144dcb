/*
 * A producer together with its position in a route.
 */
package br.com.alvotor.mercurydtb.modelwsr;

import java.io.Serializable;

/**
 * Produtor de uma rota, na ordem de coleta.
 */
public class RotaProdutor implements Serializable {

    /**
     * Defaults to 0; nothing here checks that it is unique or that it matches the position in the
     * list.
     */
    private int ordem;
    private Produtor produtor;

    public RotaProdutor() {
    }

    public int getOrdem() {
        return ordem;
    }

    public void setOrdem(int ordem) {
        this.ordem = ordem;
    }

    public Produtor getProdutor() {
        return produtor;
    }

    public void setProdutor(Produtor produtor) {
        this.produtor = produtor;
    }
}
