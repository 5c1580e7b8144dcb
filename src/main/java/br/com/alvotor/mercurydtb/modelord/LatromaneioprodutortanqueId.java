/*
 * Composite key of one tank of a romaneio item: the four item-key ints plus a tank number. There
 * is no all-arguments constructor, so every field is filled through its setter; equals and
 * hashCode compare all five fields by value.
 */
package br.com.alvotor.mercurydtb.modelord;

import java.io.Serializable;
import java.util.Objects;

/**
 * Chave do tanque de um item do romaneio.
 */
public class LatromaneioprodutortanqueId implements Serializable {

    /**
     * Primitive ints cannot be null, and an unset field reads 0.
     */
    private int cdEmpresa;
    private int cdFilial;
    private int cdLatromaneio;
    private int cdLatromaneioprodutor;
    /**
     * This tank number is what separates the rows of one item; it has no range check here.
     */
    private int nrTanque;

    public LatromaneioprodutortanqueId() {
    }

    public int getCdEmpresa() {
        return cdEmpresa;
    }

    public void setCdEmpresa(int cdEmpresa) {
        this.cdEmpresa = cdEmpresa;
    }

    public int getCdFilial() {
        return cdFilial;
    }

    public void setCdFilial(int cdFilial) {
        this.cdFilial = cdFilial;
    }

    public int getCdLatromaneio() {
        return cdLatromaneio;
    }

    public void setCdLatromaneio(int cdLatromaneio) {
        this.cdLatromaneio = cdLatromaneio;
    }

    public int getCdLatromaneioprodutor() {
        return cdLatromaneioprodutor;
    }

    public void setCdLatromaneioprodutor(int cdLatromaneioprodutor) {
        this.cdLatromaneioprodutor = cdLatromaneioprodutor;
    }

    public int getNrTanque() {
        return nrTanque;
    }

    public void setNrTanque(int nrTanque) {
        this.nrTanque = nrTanque;
    }

    @Override
    public int hashCode() {
        // Same scheme as the item key with a fifth step. For 1, 2, 3, 4, 5 the fourth step gives
        // 55388025, and 55388025 * 53 + 5 overflows int and wraps to -1359401966, which is still
        // valid as a hash.
        int hash = 7;
        hash = 53 * hash + Objects.hashCode(this.cdEmpresa);
        hash = 53 * hash + Objects.hashCode(this.cdFilial);
        hash = 53 * hash + Objects.hashCode(this.cdLatromaneio);
        hash = 53 * hash + Objects.hashCode(this.cdLatromaneioprodutor);
        hash = 53 * hash + Objects.hashCode(this.nrTanque);
        return hash;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Comparing exact classes keeps equals symmetric with any subclass.
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        final LatromaneioprodutortanqueId other = (LatromaneioprodutortanqueId) obj;
        // Every field listed here must stay in step with hashCode.
        return this.cdEmpresa == other.cdEmpresa
                && this.cdFilial == other.cdFilial
                && this.cdLatromaneio == other.cdLatromaneio
                && this.cdLatromaneioprodutor == other.cdLatromaneioprodutor
                && this.nrTanque == other.nrTanque;
    }
}
