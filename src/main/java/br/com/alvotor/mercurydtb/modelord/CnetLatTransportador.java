/*
 * Local-base transportador row: a CnetLatTransportadorId key plus name, trade name, person type
 * and document, all plain strings with accessors that check nothing.
 */
package br.com.alvotor.mercurydtb.modelord;

import java.io.Serializable;

/**
 * Transportador da base local.
 */
public class CnetLatTransportador implements Serializable {

    /**
     * Rows are matched through CnetLatTransportadorId.equals, so two rows whose four key fields
     * are equal count as the same transportador.
     */
    private CnetLatTransportadorId id;
    private String nometransportador;
    private String nomefantasiatranp;
    private String tipopessoatransp;
    /**
     * Kept as text, so leading zeros and any punctuation stay exactly as stored.
     */
    private String cnpjcpftransp;

    public CnetLatTransportador() {
    }

    public CnetLatTransportadorId getId() {
        return id;
    }

    public void setId(CnetLatTransportadorId id) {
        this.id = id;
    }

    public String getNometransportador() {
        return nometransportador;
    }

    public void setNometransportador(String nometransportador) {
        this.nometransportador = nometransportador;
    }

    public String getNomefantasiatranp() {
        return nomefantasiatranp;
    }

    public void setNomefantasiatranp(String nomefantasiatranp) {
        this.nomefantasiatranp = nomefantasiatranp;
    }

    public String getTipopessoatransp() {
        return tipopessoatransp;
    }

    public void setTipopessoatransp(String tipopessoatransp) {
        this.tipopessoatransp = tipopessoatransp;
    }

    public String getCnpjcpftransp() {
        return cnpjcpftransp;
    }

    public void setCnpjcpftransp(String cnpjcpftransp) {
        this.cnpjcpftransp = cnpjcpftransp;
    }
}
