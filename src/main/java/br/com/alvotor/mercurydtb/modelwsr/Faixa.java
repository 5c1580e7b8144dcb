/*
 * Holds one record of settings tied to a Visita: text fields tipo and descricao, two BigDecimal
 * values faixaI and faixaF, three boolean switches, an optional day count, two text bodies and
 * creation and update timestamps. It performs no logic. Callers fill it through one of the
 * constructors or the setters and read it back through the getters. Because it implements
 * Serializable, Java serialization writes the referenced Visita along with it, which only works if
 * that object is serializable too.
 */
package br.com.alvotor.mercurydtb.modelwsr;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

public class Faixa implements Serializable {

    private long id;
    private Visita visita;

    private String tipo;
    private String descricao;

    /**
     * faixaI and faixaF are stored exactly as given. Nothing here checks that either is non-null
     * or how the two compare, so any ordering rule between them has to be enforced by the caller.
     */
    private BigDecimal faixaI;
    private BigDecimal faixaF;

    /**
     * The three flags are primitives, so a Faixa built with the no-arg constructor reports false
     * for all of them until a setter or constructor assigns them.
     */
    private boolean notificar;
    private boolean mensagem;
    private boolean visitar;

    /**
     * This is an Integer rather than an int, so it can be null. Unboxing it, as in int d =
     * getVisitarDias(), throws NullPointerException when no value was ever set.
     */
    private Integer visitarDias;

    private String textoMensagem;
    private String textoNotificacao;

    private Date createdAt;
    private Date updatedAt;

    public Faixa() {
    }

    /**
     * Builds a partial record: visita, faixaI, faixaF, visitarDias, both text bodies and both
     * timestamps stay null, so readers of those getters must handle null.
     */
    public Faixa(long id, String tipo, String descricao, boolean notificar
            , boolean mensagem, boolean visitar) {
        this.id = id;
        this.tipo = tipo;
        this.descricao = descricao;
        this.notificar = notificar;
        this.mensagem = mensagem;
        this.visitar = visitar;
    }

    /**
     * Full constructor that assigns every field by reference. Date is mutable, so a caller that
     * later changes a Date it passed in changes this record's createdAt or updatedAt as well.
     */
    public Faixa(long id, Visita visita, String tipo, String descricao
            , BigDecimal faixaI, BigDecimal faixaF, boolean notificar
            , boolean mensagem, boolean visitar, Integer visitarDias
            , String textoMensagem, String textoNotificacao, Date createdAt
            , Date updatedAt) {
        this.id = id;
        this.visita = visita;
        this.tipo = tipo;
        this.descricao = descricao;
        this.faixaI = faixaI;
        this.faixaF = faixaF;
        this.notificar = notificar;
        this.mensagem = mensagem;
        this.visitar = visitar;
        this.visitarDias = visitarDias;
        this.textoMensagem = textoMensagem;
        this.textoNotificacao = textoNotificacao;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
    }

    public long getId() {
        return this.id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public Visita getVisita() {
        return this.visita;
    }

    public void setVisita(Visita visita) {
        this.visita = visita;
    }

    public String getTipo() {
        return this.tipo;
    }

    public void setTipo(String tipo) {
        this.tipo = tipo;
    }

    public String getDescricao() {
        return this.descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public BigDecimal getFaixaI() {
        return this.faixaI;
    }

    public void setFaixaI(BigDecimal faixaI) {
        this.faixaI = faixaI;
    }

    public BigDecimal getFaixaF() {
        return this.faixaF;
    }

    public void setFaixaF(BigDecimal faixaF) {
        this.faixaF = faixaF;
    }

    public boolean isNotificar() {
        return this.notificar;
    }

    public void setNotificar(boolean notificar) {
        this.notificar = notificar;
    }

    public boolean isMensagem() {
        return this.mensagem;
    }

    public void setMensagem(boolean mensagem) {
        this.mensagem = mensagem;
    }

    public boolean isVisitar() {
        return this.visitar;
    }

    public void setVisitar(boolean visitar) {
        this.visitar = visitar;
    }

    public Integer getVisitarDias() {
        return this.visitarDias;
    }

    public void setVisitarDias(Integer visitarDias) {
        this.visitarDias = visitarDias;
    }

    public String getTextoMensagem() {
        return this.textoMensagem;
    }

    public void setTextoMensagem(String textoMensagem) {
        this.textoMensagem = textoMensagem;
    }

    public String getTextoNotificacao() {
        return this.textoNotificacao;
    }

    public void setTextoNotificacao(String textoNotificacao) {
        this.textoNotificacao = textoNotificacao;
    }

    public Date getCreatedAt() {
        return this.createdAt;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    public Date getUpdatedAt() {
        return this.updatedAt;
    }

    public void setUpdatedAt(Date updatedAt) {
        this.updatedAt = updatedAt;
    }

}
