/*
 * Person data shared by producers and coletores: type, two name fields, document, address parts,
 * CEP and municipality. Every field is a plain reference and may be null; accessors neither check
 * nor normalise anything.
 */
package br.com.alvotor.mercurydtb.modelwsr;

import java.io.Serializable;

/**
 * Dados de pessoa física ou jurídica de produtores e coletores.
 */
public class Pessoa implements Serializable {

    /**
     * Free text with no check on its allowed values.
     */
    private String tipo;
    private String nome1;
    private String nome2;
    /**
     * Kept as a String, so leading zeros and punctuation stay as given.
     */
    private String doc;
    private String endereco;
    private String numero;
    private String bairro;
    /**
     * Also a String, so its formatting is kept exactly.
     */
    private String cep;
    /**
     * Null until set; the municipality is identified only by its IBGE code.
     */
    private Municipio municipio;

    public Pessoa() {
    }

    public String getTipo() {
        return tipo;
    }

    public void setTipo(String tipo) {
        this.tipo = tipo;
    }

    public String getNome1() {
        return nome1;
    }

    public void setNome1(String nome1) {
        this.nome1 = nome1;
    }

    public String getNome2() {
        return nome2;
    }

    public void setNome2(String nome2) {
        this.nome2 = nome2;
    }

    public String getDoc() {
        return doc;
    }

    public void setDoc(String doc) {
        this.doc = doc;
    }

    public String getEndereco() {
        return endereco;
    }

    public void setEndereco(String endereco) {
        this.endereco = endereco;
    }

    public String getNumero() {
        return numero;
    }

    public void setNumero(String numero) {
        this.numero = numero;
    }

    public String getBairro() {
        return bairro;
    }

    public void setBairro(String bairro) {
        this.bairro = bairro;
    }

    public String getCep() {
        return cep;
    }

    public void setCep(String cep) {
        this.cep = cep;
    }

    public Municipio getMunicipio() {
        return municipio;
    }

    public void setMunicipio(Municipio municipio) {
        this.municipio = municipio;
    }
}
