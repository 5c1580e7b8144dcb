/*
 * Coletor payload sent to the API: a Pessoa carrying the person data, plus an internal code and a
 * description kept as strings.
 */
package br.com.alvotor.mercurydtb.modelwsr;

import java.io.Serializable;

/**
 * Coletor (transportador) enviado à API.
 */
public class Coletor implements Serializable {

    /**
     * Null until set; the name and document fields live inside this Pessoa.
     */
    private Pessoa pessoa;
    private String codinterno;
    private String descricao;

    public Coletor() {
    }

    public Pessoa getPessoa() {
        return pessoa;
    }

    public void setPessoa(Pessoa pessoa) {
        this.pessoa = pessoa;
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
}
