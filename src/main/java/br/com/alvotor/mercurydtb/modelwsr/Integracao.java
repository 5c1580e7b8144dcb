/*
 * Carries the state of one Integracao linked to a Protocolo: a tipo, a database-connection flag,
 * three int counters, dates, romaneio and mensagem text, and a raw Set of coletas. Values flow in
 * through the two constructors or the setters and out through the getters with no checks. Besides
 * the camel-case fields it keeps three snake-case fields. Of these, only conexao_db is ever
 * written inside this class, by setConexaoDb.
 */
package br.com.alvotor.mercurydtb.modelwsr;

import java.io.Serializable;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

public class Integracao implements Serializable {

    private long id;
    private Protocolo protocolo;
    private String tipo;
    private boolean conexaoDb;
    /**
     * aintegrar, integradas and nintegradas are independent ints. Nothing here derives one from
     * the others or keeps them consistent.
     */
    private int aintegrar;
    private int integradas;
    private int nintegradas;
    private Date dtEfetivacao;
    private String romaneio;
    private String mensagem;
    private Date createdAt;
    private Date updatedAt;
    /**
     * Starts as an empty HashSet, so getColetas on a new instance returns an empty set rather than
     * null. The full constructor and setColetas replace it with whatever is passed, null included.
     */
    private Set coletas = new HashSet(0);
    /**
     * These three snake-case fields are separate from dtEfetivacao and conexaoDb, and neither
     * constructor sets any of them.
     */
    String dt_efetivacao;
    boolean conexao_db;
    public String tentativa_integracao;

    public Integracao() {
    }

    public Integracao(long id, Protocolo protocolo, String tipo, boolean conexaoDb, int aintegrar, int integradas, int nintegradas, Date dtEfetivacao) {
        this.id = id;
        this.protocolo = protocolo;
        this.tipo = tipo;
        this.conexaoDb = conexaoDb;
        this.aintegrar = aintegrar;
        this.integradas = integradas;
        this.nintegradas = nintegradas;
        this.dtEfetivacao = dtEfetivacao;
    }

    public Integracao(long id, Protocolo protocolo, String tipo, boolean conexaoDb, int aintegrar, int integradas, int nintegradas, Date dtEfetivacao, String romaneio, String mensagem, Date createdAt, Date updatedAt, Set coletas) {
        this.id = id;
        this.protocolo = protocolo;
        this.tipo = tipo;
        this.conexaoDb = conexaoDb;
        this.aintegrar = aintegrar;
        this.integradas = integradas;
        this.nintegradas = nintegradas;
        this.dtEfetivacao = dtEfetivacao;
        this.romaneio = romaneio;
        this.mensagem = mensagem;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
        this.coletas = coletas;
    }

    public long getId() {
        return this.id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public Protocolo getProtocolo() {
        return this.protocolo;
    }

    public void setProtocolo(Protocolo protocolo) {
        this.protocolo = protocolo;
    }

    public String getTipo() {
        return this.tipo;
    }

    public void setTipo(String tipo) {
        this.tipo = tipo;
    }

    public boolean isConexaoDb() {
        return this.conexaoDb;
    }

    /**
     * Writes the flag into both conexao_db and conexaoDb, so after this call the two agree. A
     * value passed through a constructor reaches only conexaoDb, which leaves conexao_db at false.
     */
    public void setConexaoDb(boolean conexaoDb) {
        this.conexao_db = conexaoDb;
        this.conexaoDb = conexaoDb;
    }

    public int getAintegrar() {
        return this.aintegrar;
    }

    public void setAintegrar(int aintegrar) {
        this.aintegrar = aintegrar;
    }

    public int getIntegradas() {
        return this.integradas;
    }

    public void setIntegradas(int integradas) {
        this.integradas = integradas;
    }

    public int getNintegradas() {
        return this.nintegradas;
    }

    public void setNintegradas(int nintegradas) {
        this.nintegradas = nintegradas;
    }

    public Date getDtEfetivacao() {
        return this.dtEfetivacao;
    }

    public void setDtEfetivacao(Date dtEfetivacao) {
        this.dtEfetivacao = dtEfetivacao;
    }

    public String getRomaneio() {
        return this.romaneio;
    }

    public void setRomaneio(String romaneio) {
        this.romaneio = romaneio;
    }

    public String getMensagem() {
        return this.mensagem;
    }

    public void setMensagem(String mensagem) {
        this.mensagem = mensagem;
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

    /**
     * Returns the stored set itself, so adding to or removing from it changes this Integracao's
     * coletas.
     */
    public Set getColetas() {
        return this.coletas;
    }

    public void setColetas(Set coletas) {
        this.coletas = coletas;
    }

}
