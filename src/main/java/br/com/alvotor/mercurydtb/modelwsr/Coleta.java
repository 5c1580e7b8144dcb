/*
 * A protocol's coleta as exchanged with the API: id, producer, quantity, temperature, alizarol,
 * sample, per-tank litres and a message. Two date strings and the ERP check data are public fields
 * with no accessors.
 */
package br.com.alvotor.mercurydtb.modelwsr;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Map;

/**
 * Coleta de um protocolo, lida da API e devolvida no retorno da integração.
 */
public class Coleta implements Serializable {

    private String id;
    private Produtor produtor;
    /**
     * An int, so it reads 0 when unset and cannot hold fractions, unlike the BigDecimal quantity
     * of Latromaneioprodutor.
     */
    private int quantidade;
    private BigDecimal temperatura;
    /**
     * Held as a String here, while the local base holds alizarol as BigDecimal.
     */
    private String alizarol;
    private String amostra;
    /**
     * Null until set; when set, it holds the litres for each tank.
     */
    private ColetaTanques tanques;
    /**
     * Free text, with no length or content check.
     */
    private String mensagem;
    /**
     * Public and without accessors, read and written directly as "yyyy-MM-dd HH:mm:ss".
     */
    public String dt_coleta;
    /**
     * Public like dt_coleta and also without accessors, so it is read and written directly.
     */
    public String dt_efetivacao;
    /**
     * What the ERP holds for this coleta after a failed romaneio.
     */
    public Map<String, Object> conferencia_erp;

    public Coleta() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Produtor getProdutor() {
        return produtor;
    }

    public void setProdutor(Produtor produtor) {
        this.produtor = produtor;
    }

    public int getQuantidade() {
        return quantidade;
    }

    public void setQuantidade(int quantidade) {
        this.quantidade = quantidade;
    }

    public BigDecimal getTemperatura() {
        return temperatura;
    }

    public void setTemperatura(BigDecimal temperatura) {
        this.temperatura = temperatura;
    }

    public String getAlizarol() {
        return alizarol;
    }

    public void setAlizarol(String alizarol) {
        this.alizarol = alizarol;
    }

    public String getAmostra() {
        return amostra;
    }

    public void setAmostra(String amostra) {
        this.amostra = amostra;
    }

    public ColetaTanques getTanques() {
        return tanques;
    }

    public void setTanques(ColetaTanques tanques) {
        this.tanques = tanques;
    }

    public String getMensagem() {
        return mensagem;
    }

    public void setMensagem(String mensagem) {
        this.mensagem = mensagem;
    }
}
