/*
 * Serves as the key of Latromaneio: three int parts that compare and hash by value. The fields are
 * primitives, so an instance built with the no-argument constructor holds 0, 0, 0 rather than
 * null.
 */
package br.com.alvotor.mercurydtb.modelord;

import java.io.Serializable;

public class LatromaneioId implements Serializable {

    private int cdEmpresa;
    private int cdFilial;
    private int cdLatromaneio;

    public LatromaneioId() {
    }

    public LatromaneioId(int cdEmpresa, int cdFilial, int cdLatromaneio) {
        this.cdEmpresa = cdEmpresa;
        this.cdFilial = cdFilial;
        this.cdLatromaneio = cdLatromaneio;
    }

    public int getCdEmpresa() {
        return cdEmpresa;
    }

    /**
     * Changing a part changes hashCode, so a key must not be changed while it is stored in a
     * hash-based collection.
     */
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

    @Override
    public int hashCode() {
        // Seed 5, multiplier 97. For key (1, 2, 3): ((5*97+1)*97+2)*97+3 = 4572971. Large parts
        // overflow int silently, but equal keys still get equal hashes.
        int hash = 5;
        hash = 97 * hash + this.cdEmpresa;
        hash = 97 * hash + this.cdFilial;
        hash = 97 * hash + this.cdLatromaneio;
        return hash;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // getClass is used rather than instanceof, so only instances of exactly this class can be
        // equal.
        if (getClass() != obj.getClass()) {
            return false;
        }
        final LatromaneioId other = (LatromaneioId) obj;
        if (this.cdEmpresa != other.cdEmpresa) {
            return false;
        }
        if (this.cdFilial != other.cdFilial) {
            return false;
        }
        if (this.cdLatromaneio != other.cdLatromaneio) {
            return false;
        }
        return true;
    }

}
