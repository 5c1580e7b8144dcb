package br.com.alvotor.mercurydtb.rest;

import java.io.Serializable;
import java.util.List;

/**
 * Lista paginada devolvida pela API; os itens chegam como mapas genéricos.
 */
public class Paginator implements Serializable {

    private List data;

    public Paginator() {
    }

    public List getData() {
        return data;
    }

    public void setData(List data) {
        this.data = data;
    }
}
