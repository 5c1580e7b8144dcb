/*
 * Represents one Protocolo record, linking a Coletor, Rota, Roteiro and Veiculo with a
 * dispositivoId, a status, free-text dados, mensagem and observacoes, several timestamps, and
 * three raw Sets of coletas, protocoloRotas and integracaos. It is a plain container: constructors
 * and setters store references unchanged and getters hand them back. Alongside the integracaos set
 * it holds a single Integracao, reachable only through getIntegracao, and a public
 * tentativa_integracao string.
 */
package br.com.alvotor.mercurydtb.modelwsr;

import java.io.Serializable;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

public class Protocolo implements Serializable {

    /**
     * id has package access rather than private, so classes in this package can read or write it
     * directly without going through getId or setId.
     */
    long id;
    private Coletor coletor;
    private Rota rota;
    private Roteiro roteiro;
    private Veiculo veiculo;
    private long dispositivoId;
    private Date dtSincronizacao;
    private String status;
    private String dados;
    private String mensagem;
    private String observacoes;
    private Date dtInicio;
    private Date dtFim;
    private Date dtDescarregamento;
    private Date createdAt;
    private Date updatedAt;
    /**
     * The three sets start empty, so getters on a new instance return an empty set, not null. The
     * full constructor replaces them with the given arguments, null included.
     */
    private Set coletas = new HashSet(0);
    private Set protocoloRotas = new HashSet(0);
    private Set integracaos = new HashSet(0);

    /**
     * No constructor or setter in this class assigns integracao, so within this class it stays
     * null. It is separate from the integracaos set, and nothing keeps the two in step.
     */
    private Integracao integracao;

    public Integracao getIntegracao() {
        return integracao;
    }
    /**
     * Public field with no accessor and no initial value; the constructors leave it null.
     */
    public String tentativa_integracao;



    public Protocolo() {
    }

    /**
     * Short constructor: roteiro, mensagem, observacoes, dtFim, createdAt and updatedAt stay null,
     * and the sets keep their empty defaults.
     */
    public Protocolo(long id, Coletor coletor, Rota rota, Veiculo veiculo
            , long dispositivoId, Date dtSincronizacao, String status
            , String dados, Date dtInicio, Date dtDescarregamento) {
        this.id = id;
        this.coletor = coletor;
        this.rota = rota;
        this.veiculo = veiculo;
        this.dispositivoId = dispositivoId;
        this.dtSincronizacao = dtSincronizacao;
        this.status = status;
        this.dados = dados;
        this.dtInicio = dtInicio;
        this.dtDescarregamento = dtDescarregamento;
    }

    /**
     * Full constructor that sets every field except integracao and tentativa_integracao, storing
     * each object by reference. A Date passed in and later changed by the caller therefore changes
     * here too.
     */
    public Protocolo(long id, Coletor coletor, Rota rota, Roteiro roteiro
            , Veiculo veiculo, long dispositivoId, Date dtSincronizacao
            , String status, String dados, String mensagem, String observacoes
            , Date dtInicio, Date dtFim, Date dtDescarregamento, Date createdAt
            , Date updatedAt, Set coletas, Set protocoloRotas, Set integracaos) {
        this.id = id;
        this.coletor = coletor;
        this.rota = rota;
        this.roteiro = roteiro;
        this.veiculo = veiculo;
        this.dispositivoId = dispositivoId;
        this.dtSincronizacao = dtSincronizacao;
        this.status = status;
        this.dados = dados;
        this.mensagem = mensagem;
        this.observacoes = observacoes;
        this.dtInicio = dtInicio;
        this.dtFim = dtFim;
        this.dtDescarregamento = dtDescarregamento;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
        this.coletas = coletas;
        this.protocoloRotas = protocoloRotas;
        this.integracaos = integracaos;
    }

    public long getId() {
        return this.id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public Coletor getColetor() {
        return this.coletor;
    }

    public void setColetor(Coletor coletor) {
        this.coletor = coletor;
    }

    public Rota getRota() {
        return this.rota;
    }

    public void setRota(Rota rota) {
        this.rota = rota;
    }

    public Roteiro getRoteiro() {
        return this.roteiro;
    }

    public void setRoteiro(Roteiro roteiro) {
        this.roteiro = roteiro;
    }

    public Veiculo getVeiculo() {
        return this.veiculo;
    }

    public void setVeiculo(Veiculo veiculo) {
        this.veiculo = veiculo;
    }

    /**
     * dispositivoId is a primitive long, so an unset value reads as 0 rather than null.
     */
    public long getDispositivoId() {
        return this.dispositivoId;
    }

    public void setDispositivoId(long dispositivoId) {
        this.dispositivoId = dispositivoId;
    }

    public Date getDtSincronizacao() {
        return this.dtSincronizacao;
    }

    public void setDtSincronizacao(Date dtSincronizacao) {
        this.dtSincronizacao = dtSincronizacao;
    }

    public String getStatus() {
        return this.status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getDados() {
        return this.dados;
    }

    public void setDados(String dados) {
        this.dados = dados;
    }

    public String getMensagem() {
        return this.mensagem;
    }

    public void setMensagem(String mensagem) {
        this.mensagem = mensagem;
    }

    public String getObservacoes() {
        return this.observacoes;
    }

    public void setObservacoes(String observacoes) {
        this.observacoes = observacoes;
    }

    public Date getDtInicio() {
        return this.dtInicio;
    }

    public void setDtInicio(Date dtInicio) {
        this.dtInicio = dtInicio;
    }

    public Date getDtFim() {
        return this.dtFim;
    }

    public void setDtFim(Date dtFim) {
        this.dtFim = dtFim;
    }

    public Date getDtDescarregamento() {
        return this.dtDescarregamento;
    }

    public void setDtDescarregamento(Date dtDescarregamento) {
        this.dtDescarregamento = dtDescarregamento;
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

    public Set getColetas() {
        return this.coletas;
    }

    public void setColetas(Set coletas) {
        this.coletas = coletas;
    }

    public Set getProtocoloRotas() {
        return this.protocoloRotas;
    }

    public void setProtocoloRotas(Set protocoloRotas) {
        this.protocoloRotas = protocoloRotas;
    }

    /**
     * Returns the stored set itself; adding an Integracao to it does not change what getIntegracao
     * returns.
     */
    public Set getIntegracaos() {
        return this.integracaos;
    }

    public void setIntegracaos(Set integracaos) {
        this.integracaos = integracaos;
    }

}
