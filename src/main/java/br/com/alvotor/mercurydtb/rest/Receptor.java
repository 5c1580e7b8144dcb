/*
 * Mutable holder for codfilial, codinterno and schema, with a getter and setter for each; the
 * package-visible fields start null because they are boxed types.
 */
package br.com.alvotor.mercurydtb.rest;

public class Receptor {
    Integer codfilial;
    Integer codinterno;
    String schema;

    public Integer getCodfilial() {
        return codfilial;
    }

    public void setCodfilial(Integer codfilial) {
        this.codfilial = codfilial;
    }

    public Integer getCodinterno() {
        return codinterno;
    }

    public void setCodinterno(Integer codinterno) {
        this.codinterno = codinterno;
    }

    public String getSchema() {
        return schema;
    }

    public void setSchema(String schema) {
        this.schema = schema;
    }
}
