/*
 * Checks, inside the session that will write to the ERP, that a romaneio and its producer rows may
 * still be changed, and throws IllegalStateException with a bracketed tag and guidance text when
 * they may not. The reads that decide the outcome use WITH LOCK, so the rows checked stay locked
 * for the session's transaction. resolverRomaneio picks the romaneio from a saved number and the
 * collection keys and passes it to exigirAberto, which checks the header through validarSituacao
 * and each producer row through validarItem; localizarColetaSegura finds the single row that
 * already carries a collection key.
 */
package br.com.alvotor.mercurydtb.util;

import br.com.alvotor.mercurydtb.modelord.LatromaneioId;

import java.sql.Timestamp;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.hibernate.SQLQuery;
import org.hibernate.Session;

/** Guardas condicionadas ao estado exato lido no ERP durante a gravação. */
public final class RomaneioGuard {
    /**
     * Read by index: 0 romaneio, 1 item, 2 CD_CLIFOR, 3 CD_CLIFOREND, 4 CD_TABELACONF, 5
     * ST_SITUACAO, 6 to 9 the acerto columns, 10 the integration key; validarItem and
     * localizarColetaSegura depend on these positions.
     */
    private static final String COLUNAS = "p.CD_LATROMANEIO, p.CD_LATROMANEIOPRODUTOR, p.CD_CLIFOR, "
            + "p.CD_CLIFOREND, p.CD_TABELACONF, p.ST_SITUACAO, p.CD_EMPACERTO, p.CD_FILACERTO, "
            + "p.CD_LATACERTO, p.CD_LATACERTOCLIFOR, p.NR_CHAVEINTEGRACAOCOLETA";

    private RomaneioGuard() {}

    /**
     * Locks and checks the header first, then locks every producer row of the romaneio and stops
     * at the first one that fails; a romaneio with no producer rows passes.
     */
    public static void exigirAberto(Session sessionOrdena, LatromaneioId romaneio) {
        Object situacao = sessionOrdena.createSQLQuery("SELECT ST_SITUACAO FROM LATROMANEIO "
                + "WHERE CD_EMPRESA = :empresa AND CD_FILIAL = :filial AND CD_LATROMANEIO = :romaneio "
                + "WITH LOCK").setInteger("empresa", romaneio.getCdEmpresa())
                .setInteger("filial", romaneio.getCdFilial()).setInteger("romaneio", romaneio.getCdLatromaneio())
                .uniqueResult();
        validarSituacao(situacao, romaneio.getCdLatromaneio());

        List<Object[]> lancamentos = chave(sessionOrdena.createSQLQuery("SELECT " + COLUNAS + " FROM "
                + "LATROMANEIOPRODUTOR p WHERE p.CD_EMPRESA = :empresa AND p.CD_FILIAL = :filial "
                + "AND p.CD_LATROMANEIO = :romaneio WITH LOCK"),
                romaneio.getCdEmpresa(), romaneio.getCdFilial(), romaneio.getCdLatromaneio()).list();
        for (Object[] lancamento : lancamentos) validarItem(lancamento);
    }

    public static void validarSituacao(Object situacao, int romaneio) {
        // Only a trimmed value of A passes, so a padded value still matches; a missing row gives
        // the not-found text.
        if (situacao == null || !"A".equals(situacao.toString().trim())) {
            throw new IllegalStateException("[ROMANEIO_PROTEGIDO] O romaneio " + romaneio
                    + (situacao == null ? " não foi encontrado" : " não está aberto") + " no ERP. Nada será reaberto. "
                    + "Confira com o responsável pelo ERP; não exclua a integração para tentar novamente.");
        }
    }

    public static void validarItem(Object[] item) {
        String ref = "romaneio " + item[0] + ", produtor " + item[2] + ", propriedade " + item[3];
        // Indexes 6 to 9 are the acerto columns of COLUNAS, and any one of them being set refuses
        // the row; this runs before the situation check, so a settled row reports [LEITE_ACERTADO]
        // even when it is also closed.
        for (int i = 6; i <= 9; i++) {
            if (item[i] != null) throw new IllegalStateException("[LEITE_ACERTADO] O lançamento do " + ref
                    + " está vinculado a um acerto de produtor. Não foi alterado nem lançado novamente. Confira o "
                    + "pagamento no ERP e bloqueie esta coleta no monitor se ela já foi contabilizada.");
        }
        if (item[5] == null || !"A".equals(item[5].toString().trim())) {
            throw new IllegalStateException("[PRODUTOR_FECHADO] O lançamento do " + ref + " não está aberto no ERP. "
                    + "Não foi alterado nem reaberto. Confira o acerto com o responsável pelo ERP.");
        }
    }

    /**
     * Returns the romaneio to write into, or null when there is no saved number and no key is
     * found; any number returned has passed exigirAberto. Example: saved 12 with keys only in 12
     * returns 12, keys in 15 throws [ROMANEIOS_DIVERGENTES], and no saved number with keys in 15
     * returns 15.
     */
    public static Integer resolverRomaneio(Session sessionOrdena, int empresa, int filial, String salvo,
            List<String> chaves) {
        Set<Integer> encontrados = new TreeSet<>();
        // Keys go into the IN list in slices of at most 400, so 950 keys run three queries of 400,
        // 400 and 150; the TreeSet merges numbers across slices, and an empty key list runs no
        // query.
        for (int i = 0; i < chaves.size(); i += 400) {
            SQLQuery query = sessionOrdena.createSQLQuery("SELECT DISTINCT CD_LATROMANEIO FROM "
                    + "LATROMANEIOPRODUTOR WHERE CD_EMPRESA = :empresa AND CD_FILIAL = :filial "
                    + "AND NR_CHAVEINTEGRACAOCOLETA IN (:chaves)");
            query.setInteger("empresa", empresa).setInteger("filial", filial)
                    .setParameterList("chaves", chaves.subList(i, Math.min(i + 400, chaves.size())));
            for (Object id : query.list()) encontrados.add(((Number) id).intValue());
        }
        if (encontrados.size() > 1) {
            throw new IllegalStateException("[ROMANEIOS_DIVERGENTES] As coletas foram encontradas em mais de um "
                    + "romaneio no ERP " + encontrados + ". Nada foi associado automaticamente. Solicite a conferência ao suporte.");
        }
        Integer encontrado = encontrados.isEmpty() ? null : encontrados.iterator().next();
        if (salvo != null && !salvo.trim().isEmpty()) {
            int anterior = Integer.parseInt(salvo);
            Object situacao = chave(sessionOrdena.createSQLQuery("SELECT ST_SITUACAO FROM LATROMANEIO WHERE CD_EMPRESA = :empresa AND CD_FILIAL = :filial AND CD_LATROMANEIO = :romaneio WITH LOCK"), empresa, filial, anterior).uniqueResult();
            // A non-null situation means the header exists; its full check runs before the
            // comparison with the keys' romaneio, so a closed saved romaneio is refused even when
            // the keys agree.
            if (situacao != null) {
                exigirAberto(sessionOrdena, new LatromaneioId(empresa, filial, anterior));
                if (encontrado != null && encontrado.intValue() != anterior) {
                    throw new IllegalStateException("[ROMANEIOS_DIVERGENTES] A integração aponta o romaneio "
                            + anterior + ", mas as coletas estão no " + encontrado + ". Nenhum deles foi alterado. "
                            + "Solicite a conferência ao suporte.");
                }
                return anterior;
            }
            Object existe = chave(sessionOrdena.createSQLQuery("SELECT CD_LATROMANEIO FROM LATROMANEIO "
                    + "WHERE CD_EMPRESA = :empresa AND CD_FILIAL = :filial AND CD_LATROMANEIO = :romaneio WITH LOCK"),
                    empresa, filial, anterior).uniqueResult();
            // Reached only with a null situation: an existing header whose situation is null is
            // refused through validarSituacao, while a missing header falls through.
            if (existe != null) validarSituacao(null, anterior);
            // A missing saved header with keys found drops the saved number, and the keys'
            // romaneio is checked and returned below.
            if (encontrado == null) {
                throw new IllegalStateException("[ROMANEIO_NAO_LOCALIZADO] O romaneio " + anterior
                        + " salvo na integração não existe nesta empresa/filial e as coletas não foram localizadas. "
                        + "Não foi criado outro romaneio, para evitar pagamento duplicado. Confira a base do ERP com o suporte.");
            }
        }
        if (encontrado != null) exigirAberto(sessionOrdena, new LatromaneioId(empresa, filial, encontrado.intValue()));
        return encontrado;
    }

    /**
     * Matches rows with the same integration key, or with the same producer, property and table
     * that are in the given romaneio or share the collection time, and returns the item number of
     * the one accepted row, or null if nothing matches. Only a row tagged with this key and in the
     * given romaneio is accepted: with romaneio 7, a tagged row (7, item 3) returns 3, the same
     * row in 8 throws [POSSIVEL_DUPLICIDADE], and an untagged row in 7 throws
     * [LANCAMENTO_EXISTENTE].
     */
    public static Integer localizarColetaSegura(Session sessionOrdena, int empresa, int filial,
            Integer romaneio, String chave, int produtor, int propriedade, int tabela, String hora) {
        SQLQuery query = sessionOrdena.createSQLQuery("SELECT " + COLUNAS + " FROM LATROMANEIOPRODUTOR p "
                + "WHERE p.CD_EMPRESA = :empresa AND p.CD_FILIAL = :filial AND "
                + "(p.NR_CHAVEINTEGRACAOCOLETA = :chave OR (p.CD_CLIFOR = :produtor "
                + "AND p.CD_CLIFOREND = :propriedade AND p.CD_TABELACONF = :tabela "
                + "AND (p.CD_LATROMANEIO = :romaneio OR p.HR_COLETA = :hora)))");
        chave(query, empresa, filial, romaneio == null ? 0 : romaneio.intValue());
        // Timestamp.valueOf needs hora in yyyy-mm-dd hh:mm:ss form, with optional fraction, and
        // throws IllegalArgumentException otherwise.
        query.setString("chave", chave).setInteger("produtor", produtor).setInteger("propriedade", propriedade)
                .setInteger("tabela", tabela).setTimestamp("hora", Timestamp.valueOf(hora));

        Integer encontrado = null;
        for (Object[] item : (List<Object[]>) query.list()) {
            // Each matched row is checked for acerto and situation first, so such a row fails even
            // where it would otherwise be accepted.
            validarItem(item);
            String ref = "romaneio " + item[0] + ", produtor " + item[2] + ", propriedade " + item[3];
            boolean tag = item[10] != null && chave.equals(item[10].toString().trim());
            // An untagged row in another romaneio, or any untagged row when no romaneio is given,
            // counts as a clash on the collection time.
            if (!tag && (romaneio == null || ((Number) item[0]).intValue() != romaneio.intValue())) {
                throw new IllegalStateException("[COLETA_MESMO_HORARIO] Já existe lançamento no " + ref
                        + " com a mesma data e hora de coleta (" + hora + "), mas com outra identificação ou "
                        + "lançamento manual. Confira se é o mesmo leite; se for, bloqueie esta coleta no monitor. "
                        + "A data do descarregamento não foi usada para decidir duplicidade.");
            }
            // A second accepted row also lands here because encontrado is already set. Past this
            // check, romaneio is non-null, so the locked re-read below cannot fail on it.
            if (romaneio == null || ((Number) item[0]).intValue() != romaneio.intValue() || encontrado != null) {
                throw new IllegalStateException("[POSSIVEL_DUPLICIDADE] A identificação desta coleta já consta em "
                        + "outro romaneio ou em mais de um lançamento (" + ref + "). Nada foi lançado novamente. "
                        + "Confira os vínculos da coleta com o suporte antes de reenviar.");
            }
            if (!tag) throw new IllegalStateException("[LANCAMENTO_EXISTENTE] Já existe lançamento no " + ref
                    + ", feito manualmente ou com outra identificação. Não foi sobrescrito. Confira no ERP e bloqueie "
                    + "esta coleta no monitor se o leite já foi lançado.");

            // Relê o lançamento com bloqueio antes de aceitá-lo
            encontrado = ((Number) item[1]).intValue();
            SQLQuery lock = chave(sessionOrdena.createSQLQuery("SELECT " + COLUNAS + " FROM LATROMANEIOPRODUTOR p "
                    + "WHERE p.CD_EMPRESA = :empresa AND p.CD_FILIAL = :filial AND p.CD_LATROMANEIO = :romaneio "
                    + "AND p.CD_LATROMANEIOPRODUTOR = :item WITH LOCK"), empresa, filial, romaneio.intValue());
            lock.setInteger("item", encontrado);
            Object[] atual = (Object[]) lock.uniqueResult();
            // The locked re-read must still carry the same key, so a row deleted or re-keyed since
            // the first read is refused.
            if (atual == null || atual[10] == null || !chave.equals(atual[10].toString().trim())) {
                throw new IllegalStateException("[LANCAMENTO_ALTERADO] O lançamento mudou durante a conferência. "
                        + "Nada será sobrescrito; confira no ERP antes de tentar novamente.");
            }
            validarItem(atual);
            // The identity columns must equal the incoming producer, property and table, so a row
            // carrying this key under another producer is refused.
            if (atual[2] == null || atual[3] == null || atual[4] == null
                    || ((Number) atual[2]).intValue() != produtor || ((Number) atual[3]).intValue() != propriedade
                    || ((Number) atual[4]).intValue() != tabela) {
                throw new IllegalStateException("[CADASTRO_DIVERGENTE] A coleta já está ligada a outro produtor/"
                        + "propriedade no ERP. Não foi alterada. Confira o cadastro com o suporte.");
            }
        }
        return encontrado;
    }

    /**
     * Sets empresa, filial and romaneio together, so each query passed in must declare all three
     * names; the same query is returned for chaining.
     */
    private static SQLQuery chave(SQLQuery query, int empresa, int filial, int romaneio) {
        query.setInteger("empresa", empresa).setInteger("filial", filial).setInteger("romaneio", romaneio);
        return query;
    }
}
