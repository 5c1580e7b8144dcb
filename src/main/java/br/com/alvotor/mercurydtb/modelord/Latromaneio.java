/*
 * Carries one Latromaneio record as a mutable, serializable bean: a LatromaneioId key plus 43
 * attribute fields of Integer, BigDecimal, String and Date type, each with its own getter and
 * setter. An instance can be built empty, with only the key, or with every field at once, and then
 * changed through setters. No method checks, derives or links one field from another. equals and
 * hashCode are not overridden, so two instances compare by identity even when their keys are
 * equal; compare getId() values to match records.
 */
package br.com.alvotor.mercurydtb.modelord;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

public class Latromaneio implements Serializable {

    /**
     * Composite key; null after the no-argument constructor until setId is called.
     */
    private LatromaneioId id;
    /**
     * Every attribute field uses a wrapper type, so null stands for a value that was never set.
     * Unboxing a null one into an int throws NullPointerException.
     */
    private Integer cdEmpacerto;
    private Integer cdEmprota;
    private Integer cdEmptabelaclassif;
    private Integer cdFilacerto;
    private Integer cdFilrota;
    private Integer cdFiltabelaclassif;
    private Integer cdLatacerto;
    private Integer cdLatacertoclifor;
    private Integer cdLatrota;
    private Integer cdLattabelaclassif;
    private Integer cdTabconftransportador;
    private Integer cdTransportador;
    /**
     * Date fields hold a mutable java.util.Date by reference. A caller that changes a Date after
     * passing it to a setter or the constructor also changes this record.
     */
    private Date dtColeta;
    /**
     * BigDecimal keeps exact digits and scale, and its equals treats 10.0 and 10.00 as different.
     * Use compareTo when only the numeric value matters.
     */
    private BigDecimal nrPesagem;
    private BigDecimal nrQtdelancada;
    /**
     * String fields are stored exactly as given, with no trimming, length check or check against
     * allowed values.
     */
    private String stAvulso;
    private String stSituacao;
    private Integer vlKmmedio;
    private Integer cdEmpmoventsaic;
    private Integer cdEmpsiloprodutolink;
    private Integer cdFilmoventsaic;
    private Integer cdFilsiloprodutolink;
    private Integer cdMoventsaic;
    private Integer cdSiloprodutolink;
    private Integer cdTabconfveiculo;
    private Integer cdTipomoventsai;
    private Integer cdVeiculo;
    private String nrChaveintegracaocoleta;
    private BigDecimal nrQtdedescartada;
    private Date dtAtualizaregistro;
    private String nrHash;
    private Integer cdLatlogc;
    private Date dtEntrada;
    private Date dtSaida;
    /**
     * hrEntrada and hrSaida have the same full Date type as dtEntrada and dtSaida. Nothing here
     * keeps time parts apart from date parts, so any split is done by the code that fills them.
     */
    private Date hrEntrada;
    private Date hrSaida;
    private String stColeta;
    private String stMonitor;
    /**
     * vlPesoentrada, vlPesosaida and nrPesocoleta are independent fields. Any value derived from
     * them must be computed and set by the caller.
     */
    private BigDecimal vlPesoentrada;
    private BigDecimal vlPesosaida;
    private BigDecimal nrPesocoleta;
    private Date dtIntegracaomilksrota;
    private Integer idViagemmilksrotas;

    /**
     * Leaves every field null, including id, for code that creates the instance first and fills it
     * through setters.
     */
    public Latromaneio() {
    }

    /**
     * Sets only the key; all 43 other fields stay null.
     */
    public Latromaneio(LatromaneioId id) {
        this.id = id;
    }

    /**
     * Takes all 44 values by position in field order. Many neighbouring parameters share a type
     * (long runs of Integer, and BigDecimal and Date), so swapped arguments still compile. Adding
     * a field means extending this list and every call to it.
     */
    public Latromaneio(LatromaneioId id, Integer cdEmpacerto, Integer cdEmprota, Integer cdEmptabelaclassif,
            Integer cdFilacerto, Integer cdFilrota, Integer cdFiltabelaclassif, Integer cdLatacerto,
            Integer cdLatacertoclifor, Integer cdLatrota, Integer cdLattabelaclassif, Integer cdTabconftransportador,
            Integer cdTransportador, Date dtColeta, BigDecimal nrPesagem, BigDecimal nrQtdelancada, String stAvulso,
            String stSituacao, Integer vlKmmedio, Integer cdEmpmoventsaic, Integer cdEmpsiloprodutolink,
            Integer cdFilmoventsaic, Integer cdFilsiloprodutolink, Integer cdMoventsaic, Integer cdSiloprodutolink,
            Integer cdTabconfveiculo, Integer cdTipomoventsai, Integer cdVeiculo, String nrChaveintegracaocoleta,
            BigDecimal nrQtdedescartada, Date dtAtualizaregistro, String nrHash, Integer cdLatlogc, Date dtEntrada,
            Date dtSaida, Date hrEntrada, Date hrSaida, String stColeta, String stMonitor, BigDecimal vlPesoentrada,
            BigDecimal vlPesosaida, BigDecimal nrPesocoleta, Date dtIntegracaomilksrota, Integer idViagemmilksrotas) {
        // Each argument is stored as given, with no null or range check, so a partly filled record
        // can be built.
        this.id = id;
        this.cdEmpacerto = cdEmpacerto;
        this.cdEmprota = cdEmprota;
        this.cdEmptabelaclassif = cdEmptabelaclassif;
        this.cdFilacerto = cdFilacerto;
        this.cdFilrota = cdFilrota;
        this.cdFiltabelaclassif = cdFiltabelaclassif;
        this.cdLatacerto = cdLatacerto;
        this.cdLatacertoclifor = cdLatacertoclifor;
        this.cdLatrota = cdLatrota;
        this.cdLattabelaclassif = cdLattabelaclassif;
        this.cdTabconftransportador = cdTabconftransportador;
        this.cdTransportador = cdTransportador;
        this.dtColeta = dtColeta;
        this.nrPesagem = nrPesagem;
        this.nrQtdelancada = nrQtdelancada;
        this.stAvulso = stAvulso;
        this.stSituacao = stSituacao;
        this.vlKmmedio = vlKmmedio;
        this.cdEmpmoventsaic = cdEmpmoventsaic;
        this.cdEmpsiloprodutolink = cdEmpsiloprodutolink;
        this.cdFilmoventsaic = cdFilmoventsaic;
        this.cdFilsiloprodutolink = cdFilsiloprodutolink;
        this.cdMoventsaic = cdMoventsaic;
        this.cdSiloprodutolink = cdSiloprodutolink;
        this.cdTabconfveiculo = cdTabconfveiculo;
        this.cdTipomoventsai = cdTipomoventsai;
        this.cdVeiculo = cdVeiculo;
        this.nrChaveintegracaocoleta = nrChaveintegracaocoleta;
        this.nrQtdedescartada = nrQtdedescartada;
        this.dtAtualizaregistro = dtAtualizaregistro;
        this.nrHash = nrHash;
        this.cdLatlogc = cdLatlogc;
        this.dtEntrada = dtEntrada;
        this.dtSaida = dtSaida;
        this.hrEntrada = hrEntrada;
        this.hrSaida = hrSaida;
        this.stColeta = stColeta;
        this.stMonitor = stMonitor;
        this.vlPesoentrada = vlPesoentrada;
        this.vlPesosaida = vlPesosaida;
        this.nrPesocoleta = nrPesocoleta;
        this.dtIntegracaomilksrota = dtIntegracaomilksrota;
        this.idViagemmilksrotas = idViagemmilksrotas;
    }

    /**
     * Returns the LatromaneioId instance held here, not a copy. Calling its setters changes this
     * record's key.
     */
    public LatromaneioId getId() {
        return id;
    }

    /**
     * Replacing the key leaves every other field as it was.
     */
    public void setId(LatromaneioId id) {
        this.id = id;
    }

    public Integer getCdEmpacerto() {
        return cdEmpacerto;
    }

    public void setCdEmpacerto(Integer cdEmpacerto) {
        this.cdEmpacerto = cdEmpacerto;
    }

    public Integer getCdEmprota() {
        return cdEmprota;
    }

    public void setCdEmprota(Integer cdEmprota) {
        this.cdEmprota = cdEmprota;
    }

    public Integer getCdEmptabelaclassif() {
        return cdEmptabelaclassif;
    }

    public void setCdEmptabelaclassif(Integer cdEmptabelaclassif) {
        this.cdEmptabelaclassif = cdEmptabelaclassif;
    }

    public Integer getCdFilacerto() {
        return cdFilacerto;
    }

    public void setCdFilacerto(Integer cdFilacerto) {
        this.cdFilacerto = cdFilacerto;
    }

    public Integer getCdFilrota() {
        return cdFilrota;
    }

    public void setCdFilrota(Integer cdFilrota) {
        this.cdFilrota = cdFilrota;
    }

    public Integer getCdFiltabelaclassif() {
        return cdFiltabelaclassif;
    }

    public void setCdFiltabelaclassif(Integer cdFiltabelaclassif) {
        this.cdFiltabelaclassif = cdFiltabelaclassif;
    }

    public Integer getCdLatacerto() {
        return cdLatacerto;
    }

    public void setCdLatacerto(Integer cdLatacerto) {
        this.cdLatacerto = cdLatacerto;
    }

    public Integer getCdLatacertoclifor() {
        return cdLatacertoclifor;
    }

    public void setCdLatacertoclifor(Integer cdLatacertoclifor) {
        this.cdLatacertoclifor = cdLatacertoclifor;
    }

    public Integer getCdLatrota() {
        return cdLatrota;
    }

    public void setCdLatrota(Integer cdLatrota) {
        this.cdLatrota = cdLatrota;
    }

    public Integer getCdLattabelaclassif() {
        return cdLattabelaclassif;
    }

    public void setCdLattabelaclassif(Integer cdLattabelaclassif) {
        this.cdLattabelaclassif = cdLattabelaclassif;
    }

    public Integer getCdTabconftransportador() {
        return cdTabconftransportador;
    }

    public void setCdTabconftransportador(Integer cdTabconftransportador) {
        this.cdTabconftransportador = cdTabconftransportador;
    }

    public Integer getCdTransportador() {
        return cdTransportador;
    }

    public void setCdTransportador(Integer cdTransportador) {
        this.cdTransportador = cdTransportador;
    }

    /**
     * Returns the stored Date itself, so changing the returned object changes this record.
     */
    public Date getDtColeta() {
        return dtColeta;
    }

    public void setDtColeta(Date dtColeta) {
        this.dtColeta = dtColeta;
    }

    public BigDecimal getNrPesagem() {
        return nrPesagem;
    }

    /**
     * Accepts any BigDecimal, including null, negative values or any scale, without checking.
     */
    public void setNrPesagem(BigDecimal nrPesagem) {
        this.nrPesagem = nrPesagem;
    }

    public BigDecimal getNrQtdelancada() {
        return nrQtdelancada;
    }

    public void setNrQtdelancada(BigDecimal nrQtdelancada) {
        this.nrQtdelancada = nrQtdelancada;
    }

    public String getStAvulso() {
        return stAvulso;
    }

    public void setStAvulso(String stAvulso) {
        this.stAvulso = stAvulso;
    }

    public String getStSituacao() {
        return stSituacao;
    }

    public void setStSituacao(String stSituacao) {
        this.stSituacao = stSituacao;
    }

    public Integer getVlKmmedio() {
        return vlKmmedio;
    }

    public void setVlKmmedio(Integer vlKmmedio) {
        this.vlKmmedio = vlKmmedio;
    }

    public Integer getCdEmpmoventsaic() {
        return cdEmpmoventsaic;
    }

    public void setCdEmpmoventsaic(Integer cdEmpmoventsaic) {
        this.cdEmpmoventsaic = cdEmpmoventsaic;
    }

    public Integer getCdEmpsiloprodutolink() {
        return cdEmpsiloprodutolink;
    }

    public void setCdEmpsiloprodutolink(Integer cdEmpsiloprodutolink) {
        this.cdEmpsiloprodutolink = cdEmpsiloprodutolink;
    }

    public Integer getCdFilmoventsaic() {
        return cdFilmoventsaic;
    }

    public void setCdFilmoventsaic(Integer cdFilmoventsaic) {
        this.cdFilmoventsaic = cdFilmoventsaic;
    }

    public Integer getCdFilsiloprodutolink() {
        return cdFilsiloprodutolink;
    }

    public void setCdFilsiloprodutolink(Integer cdFilsiloprodutolink) {
        this.cdFilsiloprodutolink = cdFilsiloprodutolink;
    }

    public Integer getCdMoventsaic() {
        return cdMoventsaic;
    }

    public void setCdMoventsaic(Integer cdMoventsaic) {
        this.cdMoventsaic = cdMoventsaic;
    }

    public Integer getCdSiloprodutolink() {
        return cdSiloprodutolink;
    }

    public void setCdSiloprodutolink(Integer cdSiloprodutolink) {
        this.cdSiloprodutolink = cdSiloprodutolink;
    }

    public Integer getCdTabconfveiculo() {
        return cdTabconfveiculo;
    }

    public void setCdTabconfveiculo(Integer cdTabconfveiculo) {
        this.cdTabconfveiculo = cdTabconfveiculo;
    }

    public Integer getCdTipomoventsai() {
        return cdTipomoventsai;
    }

    public void setCdTipomoventsai(Integer cdTipomoventsai) {
        this.cdTipomoventsai = cdTipomoventsai;
    }

    /**
     * cdVeiculo and cdTabconfveiculo are plain Integers with no link to any CnetLatVeiculoId
     * object. Keeping them consistent with such a key is up to the caller.
     */
    public Integer getCdVeiculo() {
        return cdVeiculo;
    }

    public void setCdVeiculo(Integer cdVeiculo) {
        this.cdVeiculo = cdVeiculo;
    }

    public String getNrChaveintegracaocoleta() {
        return nrChaveintegracaocoleta;
    }

    public void setNrChaveintegracaocoleta(String nrChaveintegracaocoleta) {
        this.nrChaveintegracaocoleta = nrChaveintegracaocoleta;
    }

    public BigDecimal getNrQtdedescartada() {
        return nrQtdedescartada;
    }

    public void setNrQtdedescartada(BigDecimal nrQtdedescartada) {
        this.nrQtdedescartada = nrQtdedescartada;
    }

    /**
     * No setter here updates dtAtualizaregistro. Callers that change other fields must set it
     * themselves.
     */
    public Date getDtAtualizaregistro() {
        return dtAtualizaregistro;
    }

    public void setDtAtualizaregistro(Date dtAtualizaregistro) {
        this.dtAtualizaregistro = dtAtualizaregistro;
    }

    public String getNrHash() {
        return nrHash;
    }

    /**
     * Stored as given. It is not recomputed when other fields change, so it stays unchanged until
     * this setter is called again.
     */
    public void setNrHash(String nrHash) {
        this.nrHash = nrHash;
    }

    public Integer getCdLatlogc() {
        return cdLatlogc;
    }

    public void setCdLatlogc(Integer cdLatlogc) {
        this.cdLatlogc = cdLatlogc;
    }

    public Date getDtEntrada() {
        return dtEntrada;
    }

    public void setDtEntrada(Date dtEntrada) {
        this.dtEntrada = dtEntrada;
    }

    public Date getDtSaida() {
        return dtSaida;
    }

    public void setDtSaida(Date dtSaida) {
        this.dtSaida = dtSaida;
    }

    public Date getHrEntrada() {
        return hrEntrada;
    }

    public void setHrEntrada(Date hrEntrada) {
        this.hrEntrada = hrEntrada;
    }

    public Date getHrSaida() {
        return hrSaida;
    }

    public void setHrSaida(Date hrSaida) {
        this.hrSaida = hrSaida;
    }

    public String getStColeta() {
        return stColeta;
    }

    public void setStColeta(String stColeta) {
        this.stColeta = stColeta;
    }

    public String getStMonitor() {
        return stMonitor;
    }

    public void setStMonitor(String stMonitor) {
        this.stMonitor = stMonitor;
    }

    /**
     * Like every BigDecimal getter here, this returns null when the value was never set, so
     * callers must check before doing arithmetic.
     */
    public BigDecimal getVlPesoentrada() {
        return vlPesoentrada;
    }

    public void setVlPesoentrada(BigDecimal vlPesoentrada) {
        this.vlPesoentrada = vlPesoentrada;
    }

    public BigDecimal getVlPesosaida() {
        return vlPesosaida;
    }

    public void setVlPesosaida(BigDecimal vlPesosaida) {
        this.vlPesosaida = vlPesosaida;
    }

    public BigDecimal getNrPesocoleta() {
        return nrPesocoleta;
    }

    public void setNrPesocoleta(BigDecimal nrPesocoleta) {
        this.nrPesocoleta = nrPesocoleta;
    }

    public Date getDtIntegracaomilksrota() {
        return dtIntegracaomilksrota;
    }

    public void setDtIntegracaomilksrota(Date dtIntegracaomilksrota) {
        this.dtIntegracaomilksrota = dtIntegracaomilksrota;
    }

    public Integer getIdViagemmilksrotas() {
        return idViagemmilksrotas;
    }

    /**
     * Last field; the constructor and the field list end with it too, so new fields keep that
     * order if they are added after it.
     */
    public void setIdViagemmilksrotas(Integer idViagemmilksrotas) {
        this.idViagemmilksrotas = idViagemmilksrotas;
    }

}
