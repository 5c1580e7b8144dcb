/*
 * Describes a Produtor record that points to a Pessoa both as an object and as a plain pessoaId.
 * It also holds text attributes such as location strings, codes and metadata, three lifecycle
 * timestamps, six raw Sets of related records and a typed list of ProdutorAcerto entries. All
 * state moves in through constructors or setters and out through getters without validation or
 * derivation. The relations are held by reference, so a caller that fetches a set or list and
 * changes it changes this object.
 */
package br.com.alvotor.mercurydtb.modelwsr;

import java.io.Serializable;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class Produtor implements Serializable {

    private long id;
    /**
     * pessoa and pessoaId are stored independently. setPessoa does not update pessoaId and
     * setPessoaId does not touch pessoa, so after setPessoa(p) the id still holds its earlier
     * value until it is set too.
     */
    private Pessoa pessoa;
    private long pessoaId;

    private String descricao;
    /**
     * lat and lng are kept as strings with no parsing or range check here, so any numeric
     * conversion, and its failures, belong to the caller.
     */
    private String lat;
    private String lng;
    private String qrcode;
    private String nirf;
    private String amostra;
    private String codinterno;
    private String codendereco;
    private String metadata;
    private String codexterno;

    private Date createdAt;
    private Date updatedAt;
    /**
     * deletedAt is only stored and returned. Nothing in this class filters records or changes
     * behaviour when it is set.
     */
    private Date deletedAt;

    /**
     * Each Set starts as an empty HashSet, so an instance built with the no-arg or short
     * constructor never returns null from these getters unless a null is later passed in.
     */
    private Set analises = new HashSet(0);
    private Set tanqueProdutors = new HashSet(0);
    private Set produtorChecklists = new HashSet(0);
    private Set coletas = new HashSet(0);
    private Set rotaProdutors = new HashSet(0);
    private Set questionarios = new HashSet(0);
    /**
     * Unlike the sets, acertos has no initial value and no constructor assigns it, so getAcertos
     * returns null until setAcertos is called.
     */
    private List<ProdutorAcerto> acertos;

    public Produtor() {
    }

    /**
     * Short constructor that sets only id, pessoaId and descricao. pessoa, the text attributes,
     * the timestamps and acertos stay null, while the sets keep their empty defaults.
     */
    public Produtor(long id, long pessoaId, String descricao) {
        this.id = id;
        this.pessoaId = pessoaId;
        this.descricao = descricao;
    }

    /**
     * Assigns every argument directly, replacing the empty default sets, so a null passed for any
     * Set makes that getter return null. pessoa and acertos are not parameters and stay null.
     */
    public Produtor(long id, long pessoaId, String descricao
            , String lat, String lng, String qrcode
            , String nirf, String amostra, String codinterno
            , String codendereco, String metadata, String codexterno
            , Date createdAt, Date updatedAt, Date deletedAt
            , Set analises, Set tanqueProdutors, Set produtorChecklists
            , Set coletas, Set rotaProdutors, Set questionarios
    ) {
        this.id = id;
        this.pessoaId = pessoaId;
        this.descricao = descricao;
        this.lat = lat;
        this.lng = lng;
        this.qrcode = qrcode;
        this.nirf = nirf;
        this.amostra = amostra;
        this.codinterno = codinterno;
        this.codendereco = codendereco;
        this.metadata = metadata;
        this.codexterno = codexterno;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
        this.deletedAt = deletedAt;
        this.analises = analises;
        this.tanqueProdutors = tanqueProdutors;
        this.produtorChecklists = produtorChecklists;
        this.coletas = coletas;
        this.rotaProdutors = rotaProdutors;
        this.questionarios = questionarios;

    }

    public long getId() {
        return this.id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public Pessoa getPessoa() {
        return this.pessoa;
    }

    public void setPessoa(Pessoa pessoa) {
        this.pessoa = pessoa;
    }

    public long getPessoaId() {
        return this.pessoaId;
    }

    public void setPessoaId(long pessoaId) {
        this.pessoaId = pessoaId;
    }

    public String getDescricao() {
        return this.descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public String getLat() {
        return this.lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return this.lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getQrcode() {
        return this.qrcode;
    }

    public void setQrcode(String qrcode) {
        this.qrcode = qrcode;
    }

    public String getNirf() {
        return this.nirf;
    }

    public void setNirf(String nirf) {
        this.nirf = nirf;
    }

    public String getAmostra() {
        return this.amostra;
    }

    public void setAmostra(String amostra) {
        this.amostra = amostra;
    }

    public String getCodinterno() {
        return this.codinterno;
    }

    public void setCodinterno(String codinterno) {
        this.codinterno = codinterno;
    }

    public String getCodendereco() {
        return this.codendereco;
    }

    public void setCodendereco(String codendereco) {
        this.codendereco = codendereco;
    }

    public String getMetadata() {
        return this.metadata;
    }

    public void setMetadata(String metadata) {
        this.metadata = metadata;
    }

    public String getCodexterno() {
        return this.codexterno;
    }

    public void setCodexterno(String codexterno) {
        this.codexterno = codexterno;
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

    public Date getDeletedAt() {
        return this.deletedAt;
    }

    public void setDeletedAt(Date deletedAt) {
        this.deletedAt = deletedAt;
    }

    public Set getAnalises() {
        return this.analises;
    }

    public void setAnalises(Set analises) {
        this.analises = analises;
    }

    public Set getTanqueProdutors() {
        return this.tanqueProdutors;
    }

    public void setTanqueProdutors(Set tanqueProdutors) {
        this.tanqueProdutors = tanqueProdutors;
    }

    public Set getProdutorChecklists() {
        return this.produtorChecklists;
    }

    public void setProdutorChecklists(Set produtorChecklists) {
        this.produtorChecklists = produtorChecklists;
    }

    public Set getColetas() {
        return this.coletas;
    }

    public void setColetas(Set coletas) {
        this.coletas = coletas;
    }

    public Set getRotaProdutors() {
        return this.rotaProdutors;
    }

    public void setRotaProdutors(Set rotaProdutors) {
        this.rotaProdutors = rotaProdutors;
    }

    /**
     * Returns the field reference, so the caller and this Produtor share the same set.
     */
    public Set getQuestionarios() {
        return questionarios;
    }

    public void setQuestionarios(Set questionarios) {
        this.questionarios = questionarios;
    }

    public List<ProdutorAcerto> getAcertos() {
        return acertos;
    }

    public void setAcertos(List<ProdutorAcerto> acertos) {
        this.acertos = acertos;
    }
}
