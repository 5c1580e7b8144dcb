/*
 * Route payload sent to the API: an internal code, a description and the list of producers, each
 * RotaProdutor carrying its own order number.
 */
package br.com.alvotor.mercurydtb.modelwsr;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Rota enviada à API com os produtores em ordem.
 */
public class Rota implements Serializable {

    private String codinterno;
    private String descricao;
    /**
     * Starts as an empty list and is never null unless the setter is given null. The getter
     * returns the stored list itself, so callers may add to it directly.
     */
    private List<RotaProdutor> rotaProdutores = new ArrayList<>();

    public Rota() {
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

    public List<RotaProdutor> getRotaProdutores() {
        return rotaProdutores;
    }

    public void setRotaProdutores(List<RotaProdutor> rotaProdutores) {
        this.rotaProdutores = rotaProdutores;
    }
}
