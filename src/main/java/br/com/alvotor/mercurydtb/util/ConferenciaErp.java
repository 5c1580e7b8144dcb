/*
 * Read-only lookups through a Hibernate session supplied by the caller. consultar turns every
 * producer row carrying the given collection key into an ordered map of text fields, attaches that
 * row's tank quantities from a second query, and wraps the list with the company, branch and table
 * it was given. protecao recognizes the tagged refusals thrown by RomaneioGuard.
 */
package br.com.alvotor.mercurydtb.util;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.SQLQuery;
import org.hibernate.Session;

/** Leituras de diagnóstico sem possibilidade de modificar o ERP. */
public final class ConferenciaErp {
    private ConferenciaErp() {}

    /** Detecta os estados explicitamente recusados pelas guardas do romaneio. */
    public static boolean protecao(String mensagem) {
        return mensagem != null && (mensagem.contains("[ROMANEIO_PROTEGIDO]")
                || mensagem.contains("[PRODUTOR_FECHADO]") || mensagem.contains("[LEITE_ACERTADO]"));
    }

    public static Map<String, Object> consultar(Session sessionOrdena, int empresa, int filial,
            Integer tabela, String coleta) {
        SQLQuery query = sessionOrdena.createSQLQuery("SELECT CD_LATROMANEIO, CD_LATROMANEIOPRODUTOR, "
                + "NR_CHAVEINTEGRACAOCOLETA, CD_CLIFOR, CD_CLIFOREND, CD_TABELACONF, NR_QUANTIDADE, "
                + "VL_TEMPERATURA, ST_COLETA, VL_ALIZAROL, NR_ANALISE, HR_COLETA FROM LATROMANEIOPRODUTOR "
                + "WHERE CD_EMPRESA = :empresa AND CD_FILIAL = :filial AND NR_CHAVEINTEGRACAOCOLETA = :chave");
        query.setInteger("empresa", empresa).setInteger("filial", filial).setString("chave", coleta);

        List<Object[]> linhas = query.list();
        List<Map<String, Object>> registros = new ArrayList<>();
        // Names are applied by position to the twelve selected columns, so this order must follow
        // the SELECT list; for example the fourth column, CD_CLIFOR, becomes produtor.
        String[] campos = {"romaneio", "item", "chave", "produtor", "propriedade", "tabela",
                "quantidade", "temperatura", "alizarol", "grau_alizarol", "amostra", "data_coleta"};
        for (Object[] linha : linhas) {
            Map<String, Object> registro = new LinkedHashMap<>();
            for (int i = 0; i < campos.length; i++) {
                // Null columns become empty strings and all others become trimmed text.
                registro.put(campos[i], linha[i] == null ? "" : linha[i].toString().trim());
            }
            SQLQuery tanques = sessionOrdena.createSQLQuery("SELECT NR_TANQUE, NR_QUANTIDADE FROM "
                    + "LATROMANEIOPRODUTORTANQUE WHERE CD_EMPRESA = :empresa AND CD_FILIAL = :filial "
                    + "AND CD_LATROMANEIO = :romaneio AND CD_LATROMANEIOPRODUTOR = :item");
            // Keys are taken from the raw row values rather than the trimmed strings, so the first
            // two columns must be numeric.
            tanques.setInteger("empresa", empresa).setInteger("filial", filial)
                    .setInteger("romaneio", ((Number) linha[0]).intValue())
                    .setInteger("item", ((Number) linha[1]).intValue());
            Map<String, Object> carga = new LinkedHashMap<>();
            // Maps tank number to quantity, both as text; a repeated tank number keeps the last
            // quantity read.
            for (Object[] tanque : (List<Object[]>) tanques.list()) carga.put(tanque[0].toString(), tanque[1].toString());
            registro.put("tanques", carga);
            registros.add(registro);
        }
        Map<String, Object> resultado = new LinkedHashMap<>();
        resultado.put("empresa", empresa);
        resultado.put("filial", filial);
        resultado.put("tabela", tabela);
        resultado.put("registros", registros);
        return resultado;
    }
}
