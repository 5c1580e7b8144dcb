/*
 * Producer advance request read from the API: an id, the producer, an amount, dates and time kept
 * as strings, the advance type, the payment form, a justification and the ERP code and hash.
 * Accessors only store and return values; nothing is parsed or validated here.
 */
package br.com.alvotor.mercurydtb.modelwsr;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Solicitação de adiantamento de produtor lida da API.
 */
public class AdiantamentoProdutor implements Serializable {

    /**
     * Boxed Long, so it is null when not set.
     */
    private Long id;
    private Produtor produtor;
    /**
     * BigDecimal keeps the amount exactly, with no float rounding.
     */
    private BigDecimal valor;
    /**
     * Dates and the scheduled time are plain strings, and their format is whatever is stored;
     * nothing here parses or checks them.
     */
    private String dt_movimento;
    private String dt_agendada;
    private String hr_agendada;
    /**
     * Boxed, so a missing type reads null instead of 0.
     */
    private Integer tipo_adiantamento;
    private String forma_pagamento;
    private String justificativa;
    /**
     * Stays null until a value is set.
     */
    private Integer codigo_erp;
    /**
     * Stored only as text, and this class does nothing with it.
     */
    private String hash_erp;

    public AdiantamentoProdutor() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Produtor getProdutor() {
        return produtor;
    }

    public void setProdutor(Produtor produtor) {
        this.produtor = produtor;
    }

    public BigDecimal getValor() {
        return valor;
    }

    public void setValor(BigDecimal valor) {
        this.valor = valor;
    }

    public String getDt_movimento() {
        return dt_movimento;
    }

    public void setDt_movimento(String dt_movimento) {
        this.dt_movimento = dt_movimento;
    }

    public String getDt_agendada() {
        return dt_agendada;
    }

    public void setDt_agendada(String dt_agendada) {
        this.dt_agendada = dt_agendada;
    }

    public String getHr_agendada() {
        return hr_agendada;
    }

    public void setHr_agendada(String hr_agendada) {
        this.hr_agendada = hr_agendada;
    }

    public Integer getTipo_adiantamento() {
        return tipo_adiantamento;
    }

    public void setTipo_adiantamento(Integer tipo_adiantamento) {
        this.tipo_adiantamento = tipo_adiantamento;
    }

    public String getForma_pagamento() {
        return forma_pagamento;
    }

    public void setForma_pagamento(String forma_pagamento) {
        this.forma_pagamento = forma_pagamento;
    }

    public String getJustificativa() {
        return justificativa;
    }

    public void setJustificativa(String justificativa) {
        this.justificativa = justificativa;
    }

    public Integer getCodigo_erp() {
        return codigo_erp;
    }

    public void setCodigo_erp(Integer codigo_erp) {
        this.codigo_erp = codigo_erp;
    }

    public String getHash_erp() {
        return hash_erp;
    }

    public void setHash_erp(String hash_erp) {
        this.hash_erp = hash_erp;
    }
}
