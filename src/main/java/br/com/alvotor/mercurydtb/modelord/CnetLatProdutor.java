/*
 * Serializable holder for a producer and its property: identity through CnetLatProdutorId,
 * registration and address text, municipality and state codes, contact fields, coordinates as
 * text, area and an initial balance as BigDecimal, status codes, two update dates and two hash
 * strings. It does no validation and derives no values; fields are filled by the constructors or
 * setters. Only the producer name appears in toString.
 */
package br.com.alvotor.mercurydtb.modelord;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * Produtor e dados de sua propriedade.
 */
public class CnetLatProdutor implements Serializable {

   /**
    * Equality is not overridden, so two instances with the same id are still distinct in sets and
    * maps; compare ids to match records.
    */
   private CnetLatProdutorId id;
   private String nomeprodutor;
   private String tipopessoa;
   private String cnpjcpf;
   private String inscricaoprodutor;
   private String endereco;
   private String numeroendereco;
   private String complementoend;
   private String pontoreferencia;
   private String bairro;
   private String cep;
   /**
    * Integer rather than int, so it can be null; unboxing a null into an int throws
    * NullPointerException.
    */
   private Integer codigomunicipioibge;
   private String nomemunicipio;
   /**
    * Nullable like the municipality code; no check ties it to uf.
    */
   private Integer codigoestado;
   private String uf;
   private String telefone;
   private String celular;
   private String email;
   private String nomepropriedade;
   /**
    * Latitude and longitude are kept as text; nothing here parses them or checks their range.
    */
   private String latitude;
   private String longitude;
   /**
    * BigDecimal.equals counts scale, so 1.0 and 1.00 differ; use compareTo when comparing values.
    */
   private BigDecimal area;
   private String tipoprodutor;
   private String situacao;
   /**
    * Not a parameter of the all-arguments constructor, so it stays null unless setSituacaoendereco
    * is called.
    */
   private String situacaoendereco;
   /**
    * Both update dates are mutable Date objects shared with callers through the getters and
    * setters.
    */
   private Date dataatualizacaoprodutor;
   private Date dataatualiacaoendereco;
   private String nirf;
   private String nrp;
   private String incra;
   /**
    * A BigDecimal like area, with the same scale caveat for equality.
    */
   private BigDecimal saldoinical;
   /**
    * The two hash strings are stored as given; nothing here computes or compares them.
    */
   private String hashprodutor;
   private String hashpropriedade;

   /**
    * Leaves every field null.
    */
   public CnetLatProdutor() {
   }

   public String getSituacaoendereco() {
      return situacaoendereco;
   }

   public void setSituacaoendereco(String situacaoendereco) {
      this.situacaoendereco = situacaoendereco;
   }

   /**
    * Sets only the id and leaves every other field null.
    */
   public CnetLatProdutor(CnetLatProdutorId id) {
      this.id = id;
   }

   /**
    * Takes every field except situacaoendereco, in declaration order. Many adjacent parameters are
    * Strings, so swapped arguments still compile; match them to the field order carefully.
    */
   public CnetLatProdutor(CnetLatProdutorId id, String nomeprodutor, String tipopessoa, String cnpjcpf, String inscricaoprodutor, String endereco,
                          String numeroendereco, String complementoend, String pontoreferencia, String bairro, String cep, Integer codigomunicipioibge, String nomemunicipio,
                          Integer codigoestado, String uf, String telefone, String celular, String email, String nomepropriedade, String latitude, String longitude,
                          BigDecimal area, String tipoprodutor, String situacao, Date dataatualizacaoprodutor, Date dataatualiacaoendereco, String nirf, String nrp,
                          String incra, BigDecimal saldoinical, String hashprodutor, String hashpropriedade) {
      this.id = id;
      this.nomeprodutor = nomeprodutor;
      this.tipopessoa = tipopessoa;
      this.cnpjcpf = cnpjcpf;
      this.inscricaoprodutor = inscricaoprodutor;
      this.endereco = endereco;
      this.numeroendereco = numeroendereco;
      this.complementoend = complementoend;
      this.pontoreferencia = pontoreferencia;
      this.bairro = bairro;
      this.cep = cep;
      this.codigomunicipioibge = codigomunicipioibge;
      this.nomemunicipio = nomemunicipio;
      this.codigoestado = codigoestado;
      this.uf = uf;
      this.telefone = telefone;
      this.celular = celular;
      this.email = email;
      this.nomepropriedade = nomepropriedade;
      this.latitude = latitude;
      this.longitude = longitude;
      this.area = area;
      this.tipoprodutor = tipoprodutor;
      this.situacao = situacao;
      this.dataatualizacaoprodutor = dataatualizacaoprodutor;
      this.dataatualiacaoendereco = dataatualiacaoendereco;
      this.nirf = nirf;
      this.nrp = nrp;
      this.incra = incra;
      this.saldoinical = saldoinical;
      this.hashprodutor = hashprodutor;
      this.hashpropriedade = hashpropriedade;
   }

   public CnetLatProdutorId getId() {
      return id;
   }

   public void setId(CnetLatProdutorId id) {
      this.id = id;
   }

   public String getNomeprodutor() {
      return nomeprodutor;
   }

   public void setNomeprodutor(String nomeprodutor) {
      this.nomeprodutor = nomeprodutor;
   }

   public String getTipopessoa() {
      return tipopessoa;
   }

   public void setTipopessoa(String tipopessoa) {
      this.tipopessoa = tipopessoa;
   }

   public String getCnpjcpf() {
      return cnpjcpf;
   }

   public void setCnpjcpf(String cnpjcpf) {
      this.cnpjcpf = cnpjcpf;
   }

   public String getInscricaoprodutor() {
      return inscricaoprodutor;
   }

   public void setInscricaoprodutor(String inscricaoprodutor) {
      this.inscricaoprodutor = inscricaoprodutor;
   }

   public String getEndereco() {
      return endereco;
   }

   public void setEndereco(String endereco) {
      this.endereco = endereco;
   }

   public String getNumeroendereco() {
      return numeroendereco;
   }

   public void setNumeroendereco(String numeroendereco) {
      this.numeroendereco = numeroendereco;
   }

   public String getComplementoend() {
      return complementoend;
   }

   public void setComplementoend(String complementoend) {
      this.complementoend = complementoend;
   }

   public String getPontoreferencia() {
      return pontoreferencia;
   }

   public void setPontoreferencia(String pontoreferencia) {
      this.pontoreferencia = pontoreferencia;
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

   /**
    * Returns the nullable Integer as stored.
    */
   public Integer getCodigomunicipioibge() {
      return codigomunicipioibge;
   }

   public void setCodigomunicipioibge(Integer codigomunicipioibge) {
      this.codigomunicipioibge = codigomunicipioibge;
   }

   public String getNomemunicipio() {
      return nomemunicipio;
   }

   public void setNomemunicipio(String nomemunicipio) {
      this.nomemunicipio = nomemunicipio;
   }

   public Integer getCodigoestado() {
      return codigoestado;
   }

   public void setCodigoestado(Integer codigoestado) {
      this.codigoestado = codigoestado;
   }

   public String getUf() {
      return uf;
   }

   public void setUf(String uf) {
      this.uf = uf;
   }

   public String getTelefone() {
      return telefone;
   }

   public void setTelefone(String telefone) {
      this.telefone = telefone;
   }

   public String getCelular() {
      return celular;
   }

   public void setCelular(String celular) {
      this.celular = celular;
   }

   public String getNomepropriedade() {
      return nomepropriedade;
   }

   public void setNomepropriedade(String nomepropriedade) {
      this.nomepropriedade = nomepropriedade;
   }

   /**
    * Returns the text exactly as stored, with no number format applied.
    */
   public String getLatitude() {
      return latitude;
   }

   public void setLatitude(String latitude) {
      this.latitude = latitude;
   }

   public String getLongitude() {
      return longitude;
   }

   public void setLongitude(String longitude) {
      this.longitude = longitude;
   }

   public BigDecimal getArea() {
      return area;
   }

   public void setArea(BigDecimal area) {
      this.area = area;
   }

   public String getTipoprodutor() {
      return tipoprodutor;
   }

   public void setTipoprodutor(String tipoprodutor) {
      this.tipoprodutor = tipoprodutor;
   }

   public String getSituacao() {
      return situacao;
   }

   public void setSituacao(String situacao) {
      this.situacao = situacao;
   }

   /**
    * Returns the stored Date itself, so changing it changes this producer.
    */
   public Date getDataatualizacaoprodutor() {
      return dataatualizacaoprodutor;
   }

   public void setDataatualizacaoprodutor(Date dataatualizacaoprodutor) {
      this.dataatualizacaoprodutor = dataatualizacaoprodutor;
   }

   public Date getDataatualiacaoendereco() {
      return dataatualiacaoendereco;
   }

   public void setDataatualiacaoendereco(Date dataatualiacaoendereco) {
      this.dataatualiacaoendereco = dataatualiacaoendereco;
   }

   public String getNirf() {
      return nirf;
   }

   public void setNirf(String nirf) {
      this.nirf = nirf;
   }

   public String getNrp() {
      return nrp;
   }

   public void setNrp(String nrp) {
      this.nrp = nrp;
   }

   public String getIncra() {
      return incra;
   }

   public void setIncra(String incra) {
      this.incra = incra;
   }

   /**
    * Returns the stored BigDecimal; BigDecimal is immutable, so sharing it is harmless.
    */
   public BigDecimal getSaldoinical() {
      return saldoinical;
   }

   public void setSaldoinical(BigDecimal saldoinical) {
      this.saldoinical = saldoinical;
   }

   public String getHashprodutor() {
      return hashprodutor;
   }

   public void setHashprodutor(String hashprodutor) {
      this.hashprodutor = hashprodutor;
   }

   public String getHashpropriedade() {
      return hashpropriedade;
   }

   public void setHashpropriedade(String hashpropriedade) {
      this.hashpropriedade = hashpropriedade;
   }

   public String getEmail() {
      return email;
   }

   public void setEmail(String email) {
      this.email = email;
   }

   @Override
   public String toString() {
      return "CnetLatProdutor{" + "nomeprodutor=" + nomeprodutor + '}';
   }

}
