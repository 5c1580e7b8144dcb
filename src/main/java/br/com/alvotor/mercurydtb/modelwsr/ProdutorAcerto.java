/*
 * Holds one acerto record as plain values: eight String fields, including three data_ fields kept
 * as text, and twelve BigDecimal figures. Its only constructor takes no arguments, so every field
 * starts null and is filled through setters. Produtor keeps these objects in its acertos list.
 * Nothing is computed here: preco_final, total_receber and the other figures are stored as
 * supplied, not derived from one another.
 */
package br.com.alvotor.mercurydtb.modelwsr;

import java.io.Serializable;
import java.math.BigDecimal;

public class ProdutorAcerto implements Serializable {

    private String numero_acerto;
    private String numero_acerto_produtor;
    /**
     * The data_ fields are plain strings with no parsing or format check, so comparing them as
     * dates requires the caller to parse them. String order matches date order only for
     * fixed-width year-month-day formats.
     */
    private String data_acerto;
    private String data_inicio;
    private String data_fim;
    private String tipo_acerto;
    private String situacao;
    /**
     * BigDecimal keeps the scale it was given, so equals treats 1.0 and 1.00 as different while
     * compareTo reports them equal. Use compareTo when checking these figures.
     */
    private BigDecimal quantidade_leite;
    private BigDecimal total_receber;
    private BigDecimal gordura;
    private BigDecimal proteina;
    private BigDecimal acidez;
    private BigDecimal cpp;
    private BigDecimal ccs;
    private BigDecimal certificacao_sanidade_animal;
    private BigDecimal valor_adicional_quantidade;
    private BigDecimal valor_adicional_tanque;
    private BigDecimal valor_litro;
    private BigDecimal preco_final;
    /**
     * hash is stored as given; nothing here computes it or checks it against the other fields.
     */
    private String hash;


    /**
     * This is the only constructor. It leaves every field null, so any getter can return null
     * until its setter runs.
     */
    public ProdutorAcerto() {
    }


    /**
     * The accessor names keep the snake-case field names, so JavaBeans introspection derives
     * property names such as numero_acerto from getNumero_acerto rather than a camel-case form.
     */
    public String getNumero_acerto() {
        return numero_acerto;
    }

    public void setNumero_acerto(String numero_acerto) {
        this.numero_acerto = numero_acerto;
    }

    public String getNumero_acerto_produtor() {
        return numero_acerto_produtor;
    }

    public void setNumero_acerto_produtor(String numero_acerto_produtor) {
        this.numero_acerto_produtor = numero_acerto_produtor;
    }

    public String getData_acerto() {
        return data_acerto;
    }

    public void setData_acerto(String data_acerto) {
        this.data_acerto = data_acerto;
    }

    public String getData_inicio() {
        return data_inicio;
    }

    public void setData_inicio(String data_inicio) {
        this.data_inicio = data_inicio;
    }

    public String getData_fim() {
        return data_fim;
    }

    public void setData_fim(String data_fim) {
        this.data_fim = data_fim;
    }

    public String getTipo_acerto() {
        return tipo_acerto;
    }

    public void setTipo_acerto(String tipo_acerto) {
        this.tipo_acerto = tipo_acerto;
    }

    public String getSituacao() {
        return situacao;
    }

    public void setSituacao(String situacao) {
        this.situacao = situacao;
    }

    public BigDecimal getQuantidade_leite() {
        return quantidade_leite;
    }

    public void setQuantidade_leite(BigDecimal quantidade_leite) {
        this.quantidade_leite = quantidade_leite;
    }

    public BigDecimal getTotal_receber() {
        return total_receber;
    }

    public void setTotal_receber(BigDecimal total_receber) {
        this.total_receber = total_receber;
    }

    public BigDecimal getGordura() {
        return gordura;
    }

    public void setGordura(BigDecimal gordura) {
        this.gordura = gordura;
    }

    public BigDecimal getProteina() {
        return proteina;
    }

    public void setProteina(BigDecimal proteina) {
        this.proteina = proteina;
    }

    public BigDecimal getAcidez() {
        return acidez;
    }

    public void setAcidez(BigDecimal acidez) {
        this.acidez = acidez;
    }

    public BigDecimal getCpp() {
        return cpp;
    }

    public void setCpp(BigDecimal cpp) {
        this.cpp = cpp;
    }

    public BigDecimal getCcs() {
        return ccs;
    }

    public void setCcs(BigDecimal ccs) {
        this.ccs = ccs;
    }

    public BigDecimal getCertificacao_sanidade_animal() {
        return certificacao_sanidade_animal;
    }

    public void setCertificacao_sanidade_animal(BigDecimal certificacao_sanidade_animal) {
        this.certificacao_sanidade_animal = certificacao_sanidade_animal;
    }

    public BigDecimal getValor_adicional_quantidade() {
        return valor_adicional_quantidade;
    }

    public void setValor_adicional_quantidade(BigDecimal valor_adicional_quantidade) {
        this.valor_adicional_quantidade = valor_adicional_quantidade;
    }

    public BigDecimal getValor_adicional_tanque() {
        return valor_adicional_tanque;
    }

    public void setValor_adicional_tanque(BigDecimal valor_adicional_tanque) {
        this.valor_adicional_tanque = valor_adicional_tanque;
    }

    public BigDecimal getValor_litro() {
        return valor_litro;
    }

    public void setValor_litro(BigDecimal valor_litro) {
        this.valor_litro = valor_litro;
    }

    /**
     * preco_final is independent of valor_litro and the adicional fields, so changing one does not
     * update the others.
     */
    public BigDecimal getPreco_final() {
        return preco_final;
    }

    public void setPreco_final(BigDecimal preco_final) {
        this.preco_final = preco_final;
    }

    public String getHash() {
        return hash;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

}
