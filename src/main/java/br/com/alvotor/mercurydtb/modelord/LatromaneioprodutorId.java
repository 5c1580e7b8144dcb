/*
 * Composite key of a romaneio item made of four primitive ints: empresa, filial, romaneio and
 * item. It can be created empty and filled through setters, or all at once with the four-argument
 * constructor; equals and hashCode compare all four fields by value.
 */
package br.com.alvotor.mercurydtb.modelord;

import java.io.Serializable;
import java.util.Objects;

/**
 * Chave do item do romaneio: empresa, filial, romaneio e item.
 */
public class LatromaneioprodutorId implements Serializable {

    /**
     * Primitive fields can never be null; a field that was never set reads 0.
     */
    private int cdEmpresa;
    private int cdFilial;
    private int cdLatromaneio;
    private int cdLatromaneioprodutor;

    public LatromaneioprodutorId() {
    }

    /**
     * Arguments go in the order empresa, filial, romaneio, item; swapping two ints still compiles
     * and silently builds a different key.
     */
    public LatromaneioprodutorId(int cdEmpresa, int cdFilial, int cdLatromaneio, int cdLatromaneioprodutor) {
        this.cdEmpresa = cdEmpresa;
        this.cdFilial = cdFilial;
        this.cdLatromaneio = cdLatromaneio;
        this.cdLatromaneioprodutor = cdLatromaneioprodutor;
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

    @Override
    public int hashCode() {
        // Objects.hashCode autoboxes each int, and Integer's hash is the value itself. For the key
        // 1, 2, 3, 4: 7 gives 372, then 19718, then 1045057, then 55388025.
        int hash = 7;
        hash = 53 * hash + Objects.hashCode(this.cdEmpresa);
        hash = 53 * hash + Objects.hashCode(this.cdFilial);
        hash = 53 * hash + Objects.hashCode(this.cdLatromaneio);
        hash = 53 * hash + Objects.hashCode(this.cdLatromaneioprodutor);
        return hash;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Classes are compared exactly, so a subclass instance never equals this class.
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        final LatromaneioprodutorId other = (LatromaneioprodutorId) obj;
        // == is exact for primitive ints; every field used here must also appear in hashCode.
        return this.cdEmpresa == other.cdEmpresa
                && this.cdFilial == other.cdFilial
                && this.cdLatromaneio == other.cdLatromaneio
                && this.cdLatromaneioprodutor == other.cdLatromaneioprodutor;
    }
}
