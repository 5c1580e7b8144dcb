/*
 * Drives each integration of one runtime against a recreated ERP database and an in-process
 * ApiStub. It checks both the ERP rows and the maps the ApiStub holds for schema laticinio. Tests
 * run in @Order sequence and share state. The romaneio written in test 7 is closed in test 8 and
 * counted in test 9. The adiantamento inserted in test 10 is updated in test 12, and test 12 stops
 * the API. So the tests cannot be reordered or run alone.
 */
package br.com.alvotor.mercurydtb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import api.ApiStub;
import br.com.alvotor.mercurydtb.util.HibernateUtil;
import br.com.alvotor.mercurydtb.util.Rest;

import com.google.gson.Gson;

import java.io.File;
import java.sql.Timestamp;
import java.util.List;
import java.util.Map;

import org.ini4j.Ini;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/** The integrations, through MercuryDTB, Rest and HibernateUtil as service mode joins them. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class IntegracaoTest {

   private static ApiStub api;
   /**
    * Data of schema laticinio, read and changed in place. Setting a protocol back to status NP
    * here is how a test makes the next integrarColeta send it again.
    */
   private static ApiStub.Esquema laticinio;

   @BeforeAll
   static void iniciar() throws Exception {
      api = Ambiente.iniciarRuntime();
      laticinio = api.esquema("laticinio");
   }

   private static String conf(String secao, String chave) throws Exception {
      // The file is read on every call, so values the runtime stored since the last read are seen.
      return new Ini(new File("conf.ini")).get(secao, chave);
   }

   private static Map<String, Object> protocolo(long id) {
      // Gson parses JSON numbers in maps as Double, so ids are compared as long; an unknown id
      // throws NoSuchElementException.
      return laticinio.protocolos.stream().filter(p -> ((Number) p.get("id")).longValue() == id).findFirst().orElseThrow();
   }

   private static Map<String, Object> coleta(Map<String, Object> protocolo, String id) {
      return ((List<Map<String, Object>>) protocolo.get("coletas")).stream().filter(c -> id.equals(c.get("id"))).findFirst().orElseThrow();
   }

   private static double numero(Object valor) {
      return ((Number) valor).doubleValue();
   }

   @Test
   @Order(1)
   void loginGuardaReusaELimpaOToken() throws Exception {
      // iniciarRuntime already logged in, so conf.ini must hold the token and type it stored.
      String token = conf("token", "access_token");
      assertNotNull(token);
      assertEquals("Bearer", conf("token", "token_type"));
      // A second Rest built from the same conf.ini loads the user with two receptores and leaves
      // access_token unchanged.
      Rest reuso = new Rest(conf("server", "host"));
      assertEquals(2, reuso.getUsuario().getReceptores().length);
      assertEquals(token, conf("token", "access_token"));
      Ini ini = new Ini(new File("conf.ini"));
      // After access_token is overwritten with a value the API refuses, the next Rest gets no user
      // and empties the token in conf.ini.
      ini.put("token", "access_token", "revogado");
      ini.store();
      Rest revogado = new Rest(conf("server", "host"));
      assertNull(revogado.getUsuario());
      String limpo = conf("token", "access_token");
      assertTrue(limpo == null || limpo.isEmpty(), limpo);
      // Credentials with ã, &, %, a plus sign and a space must survive the request for this login
      // to succeed.
      revogado.login("gestao+leite@laticinio.com.br", "pão&leite 100%");
      assertNotNull(revogado.getUsuario());
   }

   @Test
   @Order(2)
   void empresasSoOsReceptoresComEmpresaNoErp() {
      // Schema laticinio must end with two coletores and schema outro with none after this run.
      MercuryDTB.integrarColetor();
      assertEquals(2, laticinio.coletores.size());
      assertTrue(api.esquema("outro").coletores.isEmpty());
   }

   @Test
   @Order(3)
   void veiculosAgrupadosComTanques() {
      MercuryDTB.integrarCaminhao();
      // Comparing with a list also checks the iteration order of the map: veículo 10, then 11.
      assertEquals(List.of("10", "11"), List.copyOf(laticinio.veiculos.keySet()));
      Map<String, Object> dez = laticinio.veiculos.get("10");
      assertEquals("ABC1D23", dez.get("placa"));
      assertEquals(5000, numero(dez.get("tanque01")));
      assertEquals(3000, numero(dez.get("tanque02")));
      // Veículo 10 has tanks of 5000 and 3000, and its unused third tank is sent as 0 rather than
      // left out.
      assertEquals(0, numero(dez.get("tanque03")));
      assertEquals(8000, numero(laticinio.veiculos.get("11").get("tanque01")));
      assertEquals("Caminhao Tanque 2 + Reboque", laticinio.veiculos.get("11").get("descricao"));
   }

   @Test
   @Order(4)
   void produtoresComOsTresUltimosAcertos() throws Exception {
      MercuryDTB.integrarProdutor();
      assertEquals(List.of("100/1", "101/1"), List.copyOf(laticinio.produtores.keySet()));
      Map<String, Object> joao = laticinio.produtores.get("100/1");
      assertEquals("12345678909", ((Map<String, Object>) joao.get("pessoa")).get("doc"));
      assertEquals("Joao da Silva (Sitio 100% Jersey - Estrada Velha)", joao.get("descricao"));
      List<Map<String, Object>> acertos = (List<Map<String, Object>>) joao.get("acertos");
      // Only the three latest acertos are sent, newest first: 10, 9, 8.
      assertEquals(List.of("10", "9", "8"), acertos.stream().map(a -> a.get("numero_acerto")).toList());
      Map<String, Object> ultimo = acertos.get(0);
      assertEquals(80, numero(ultimo.get("gordura")));
      assertEquals(50, numero(ultimo.get("proteina")));
      assertEquals(-30, numero(ultimo.get("ccs")));
      assertEquals(-20, numero(ultimo.get("cpp")));
      assertEquals(40, numero(ultimo.get("valor_adicional_tanque")));
      assertEquals(2120, numero(ultimo.get("total_receber")));
      assertEquals(2.12, numero(ultimo.get("valor_litro")));
      assertEquals(6450, numero(acertos.get(2).get("total_receber")));
      assertEquals(2.15, numero(acertos.get(2).get("valor_litro")));
      assertEquals(6820, numero(acertos.get(1).get("total_receber")));
      assertEquals(2.2, numero(acertos.get(1).get("valor_litro")));
      // dt_produtores holds epoch milliseconds and must have been written within the last day.
      assertTrue(System.currentTimeMillis() - Long.parseLong(conf("integracao", "dt_produtores")) < 86_400_000L);
   }

   @Test
   @Order(5)
   void coletoresComNomeFantasiaOuRazao() {
      // Runs again after the earlier tests to check the pessoa fields now stored for coletores 21
      // and 20.
      MercuryDTB.integrarColetor();
      Map<String, Object> carlos = (Map<String, Object>) laticinio.coletores.get("21").get("pessoa");
      assertEquals("Carlos Transportador", carlos.get("nome2"));
      assertEquals("55566677788", carlos.get("doc"));
      assertEquals("Rapido + Cia", ((Map<String, Object>) laticinio.coletores.get("20").get("pessoa")).get("nome2"));
   }

   @Test
   @Order(6)
   void rotasAbertasComProdutoresEmOrdem() throws Exception {
      MercuryDTB.integrarRota();
      // Only rota 30 is sent. Its produtores are listed by ordem starting at 1, with 100 before
      // 101.
      assertEquals(List.of("30"), List.copyOf(laticinio.rotas.keySet()));
      assertEquals("Linha Norte + Sul", laticinio.rotas.get("30").get("descricao"));
      List<Map<String, Object>> produtores = (List<Map<String, Object>>) laticinio.rotas.get("30").get("rotaProdutores");
      assertEquals(2, produtores.size());
      assertEquals(1, numero(produtores.get(0).get("ordem")));
      assertEquals("100", ((Map<String, Object>) produtores.get(0).get("produtor")).get("codinterno"));
      assertEquals("101", ((Map<String, Object>) produtores.get(1).get("produtor")).get("codinterno"));
      assertNotNull(conf("integracao", "dt_rotas"));
   }

   @Test
   @Order(7)
   void coletasViramRomaneioEReenvioAtualiza() throws Exception {
      MercuryDTB.integrarColeta();
      Map<String, Object> p500 = protocolo(500);
      assertEquals("P", p500.get("status"));
      // LATROMANEIO is empty after recriarErp, so a single row means protocol 500 created one
      // romaneio, and its code must be what the API received as romaneio.
      List<Object[]> romaneio = Ambiente.consultar("SELECT CD_LATROMANEIO, NR_PESAGEM, NR_QTDELANCADA, CD_LATROTA, CD_VEICULO, "
            + "CD_TRANSPORTADOR, ST_SITUACAO FROM LATROMANEIO");
      assertEquals(1, romaneio.size());
      assertEquals(String.valueOf(romaneio.get(0)[0]), p500.get("romaneio"));
      // On the first send, pesagem and lançada are both 500.000. The romaneio refers to rota 30,
      // veículo 10 and transportador 20, with situação A.
      assertEquals("500.000 500.000 30 10 20 A", String.format("%s %s %s %s %s %s", romaneio.get(0)[1], romaneio.get(0)[2],
            romaneio.get(0)[3], romaneio.get(0)[4], romaneio.get(0)[5], romaneio.get(0)[6]));
      assertEquals("c-500-1 1 null|c-500-2 0 76.000", itens());
      // Three tank rows across the two items of protocol 500.
      assertEquals(3, Ambiente.consultar("SELECT * FROM LATROMANEIOPRODUTORTANQUE").size());
      Map<String, Object> p501 = protocolo(501);
      assertEquals("F", p501.get("status"));
      // Protocol 501 fails as a whole. Its coleta is marked ENVIO_INTERROMPIDO, and the protocol
      // message names the rota that lacks an ERP code.
      assertTrue(((String) coleta(p501, "c-501-1").get("mensagem")).startsWith("[ENVIO_INTERROMPIDO]"));
      assertTrue(((String) p501.get("mensagem")).contains("[CADASTRO_INCOMPLETO] A rota precisa de codigo do ERP"));

      // Status NP and a new quantity of 250 for c-500-2, all in tanque02, make the next run send
      // protocol 500 again.
      p500.put("status", "NP");
      coleta(p500, "c-500-2").put("quantidade", 250);
      coleta(p500, "c-500-2").put("tanques", Map.of("tanque02", 250));
      MercuryDTB.integrarColeta();
      assertEquals("P", p500.get("status"));
      // The resend updates rather than duplicates: the same two items remain and LATROMANEIO keeps
      // one row. NR_QTDELANCADA becomes 300 from c-500-1 plus the new 250, giving 550, while
      // NR_PESAGEM stays 500. The tank rows drop from three to two, one per item.
      assertEquals("c-500-1 1 null|c-500-2 0 76.000", itens());
      Object[] atualizado = Ambiente.consultar("SELECT NR_PESAGEM, NR_QTDELANCADA FROM LATROMANEIO").get(0);
      assertEquals("500.000 550.000", atualizado[0] + " " + atualizado[1]);
      assertEquals("1:300.000|2:250.000", tanques());
   }

   private static String itens() throws Exception {
      StringBuilder texto = new StringBuilder();
      // ORDER BY 1 sorts by integration key. Each row becomes key, ST_COLETA and VL_ALIZAROL, and
      // rows are joined by |.
      for (Object[] l : Ambiente.consultar("SELECT NR_CHAVEINTEGRACAOCOLETA, ST_COLETA, VL_ALIZAROL FROM LATROMANEIOPRODUTOR ORDER BY 1")) {
         texto.append(texto.length() == 0 ? "" : "|").append(l[0]).append(' ').append(l[1]).append(' ').append(l[2]);
      }
      return texto.toString();
   }

   private static String tanques() throws Exception {
      StringBuilder texto = new StringBuilder();
      // Rows are sorted by item and then by tank, so the string is stable across runs.
      for (Object[] l : Ambiente.consultar("SELECT NR_TANQUE, NR_QUANTIDADE FROM LATROMANEIOPRODUTORTANQUE ORDER BY CD_LATROMANEIOPRODUTOR, NR_TANQUE")) {
         texto.append(texto.length() == 0 ? "" : "|").append(l[0]).append(':').append(l[1]);
      }
      return texto.toString();
   }

   @Test
   @Order(8)
   void romaneioFechadoNoErpRecusadoComLeituraDoErp() throws Exception {
      // Every romaneio is closed in the ERP before protocol 500 is resent with c-500-1 at 999, and
      // that resend must be refused.
      Ambiente.consultar("UPDATE LATROMANEIO SET ST_SITUACAO = 'F'");
      Map<String, Object> p500 = protocolo(500);
      p500.put("status", "NP");
      coleta(p500, "c-500-1").put("quantidade", 999);
      MercuryDTB.integrarColeta();
      assertEquals("F", p500.get("status"));
      assertTrue(((String) p500.get("mensagem")).contains("[ROMANEIO_PROTEGIDO]"), (String) p500.get("mensagem"));
      Map<String, Object> conferencia = (Map<String, Object>) coleta(p500, "c-500-1").get("conferencia_erp");
      Map<String, Object> registro = ((List<Map<String, Object>>) conferencia.get("registros")).get(0);
      // The refusal reports what the ERP still holds for c-500-1: 300.000, all in tank 1, and not
      // the 999 that was sent.
      assertEquals("300.000", registro.get("quantidade"));
      assertEquals(Map.of("1", "300.000"), registro.get("tanques"));
      assertTrue(((String) conferencia.get("motivo_lote")).contains("[ROMANEIO_PROTEGIDO]"));
      // Tank rows are unchanged from test 7, so nothing of the refused resend was written.
      assertEquals("1:300.000|2:250.000", tanques());
   }

   @Test
   @Order(9)
   void falhaNoMeioDoRomaneioDesfazTudo() throws Exception {
      // Protocol 502 reuses rota 30, veículo 10 and coletor 20. Its second coleta carries alizarol
      // '7a' where the first carries 'false', and that second coleta is the one blamed below.
      laticinio.protocolos.add(new Gson().fromJson("{'id': 502, 'status': 'NP', 'rota': {'codinterno': '30'},"
            + "'veiculo': {'codinterno': '10', 'tanque01': 5000}, 'coletor': {'codinterno': '20'}, 'coletas': ["
            + "{'id': 'c-502-1', 'produtor': {'codinterno': '100', 'codendereco': '1'}, 'quantidade': 100, 'alizarol': 'false',"
            + " 'tanques': {'tanque01': 100}, 'dt_coleta': '2026-12-17 06:00:00', 'dt_efetivacao': '2026-12-17 09:00:00'},"
            + "{'id': 'c-502-2', 'produtor': {'codinterno': '101', 'codendereco': '1'}, 'quantidade': 120, 'alizarol': '7a',"
            + " 'tanques': {'tanque01': 120}, 'dt_coleta': '2026-12-17 06:30:00', 'dt_efetivacao': '2026-12-17 09:00:00'}]}", Map.class));
      MercuryDTB.integrarColeta();
      Map<String, Object> p502 = protocolo(502);
      assertEquals("F", p502.get("status"));
      Map<String, Object> causa = coleta(p502, "c-502-2");
      assertTrue(((String) causa.get("mensagem")).startsWith("Coleta c-502-2: "), (String) causa.get("mensagem"));
      assertEquals(causa.get("mensagem"), ((Map<String, Object>) causa.get("conferencia_erp")).get("motivo_coleta"));
      assertTrue(((String) coleta(p502, "c-502-1").get("mensagem")).startsWith("[ENVIO_INTERROMPIDO]"));
      // c-502-1 is interrupted with no ERP records. Row counts stay at the one romaneio and two
      // items from test 7, so nothing of protocol 502 remains after the failure.
      assertEquals(List.of(), ((Map<String, Object>) coleta(p502, "c-502-1").get("conferencia_erp")).get("registros"));
      assertEquals(1, Ambiente.consultar("SELECT * FROM LATROMANEIO").size());
      assertEquals(2, Ambiente.consultar("SELECT * FROM LATROMANEIOPRODUTOR").size());
   }

   @Test
   @Order(10)
   void adiantamentosInseridosNoErpEErrosDevolvidos() throws Exception {
      MercuryDTB.integrarAdiantamentoProdutor();
      Object[] linha = Ambiente.consultar("SELECT CD_FINADTOCLIFORAGENDA, VL_ADIANTAMENTO, DS_JUSTIFICATIVA, TP_FORMAPAGAMENTO, "
            + "CD_CLIFOR, HR_AGENDADA FROM FINADTOCLIFORAGENDA").get(0);
      // The table starts empty, so the accepted adiantamento gets code 1. The HR_AGENDADA
      // Timestamp prints with a trailing .0 through toString.
      assertEquals("1 500.00 Compra de ração BAN 100 2026-12-18 09:00:00.0", linha[0] + " " + linha[1] + " " + linha[2] + " "
            + linha[3] + " " + linha[4] + " " + linha[5]);
      Map<String, Object> aceito = laticinio.adiantamentos.get(0);
      assertEquals("ABERTO", aceito.get("status"));
      assertEquals(1, numero(aceito.get("codigo_erp")));
      assertEquals("999_1_1_1_FINADTOCLIFORAGENDA", aceito.get("hash_erp"));
      Map<String, Object> recusado = laticinio.adiantamentos.get(1);
      assertEquals("ERRO", recusado.get("status"));
      // The second adiantamento is returned with status ERRO and the exception text as its
      // message.
      assertTrue(((String) recusado.get("mensagem")).startsWith("Exception: Valor de adiantamento invalido"));
   }

   @Test
   @Order(11)
   void webServicePostgresql() {
      // Checks only that the PostgreSQL session factory is built and START_PG is set.
      assertNotNull(HibernateUtil.getSessionFactoryPOSTGRESQL());
      assertTrue(HibernateUtil.START_PG);
   }

   @Test
   @Order(12)
   void statusDoErpChegaAApiEMarcadorSoAvancaComConfirmacao() throws Exception {
      // The sync returns situação 2 and justificativa from the ERP. It also sends forma_pagamento
      // TRANSFERENCIA for the TP_FORMAPAGAMENTO BAN stored in test 10.
      Ambiente.consultar("UPDATE FINADTOCLIFORAGENDA SET ST_SITUACAO = '2', DS_JUSTIFICATIVA = 'Pago'");
      MercuryDTB.sincronizarStatusAdiantamentoProdutor();
      Map<String, Object> aceito = laticinio.adiantamentos.get(0);
      assertEquals("2", aceito.get("situacao_erp"));
      assertEquals("Pago", aceito.get("justificativa"));
      assertEquals("TRANSFERENCIA", aceito.get("forma_pagamento"));
      String marcador = conf("integracao", "dt_adiantamentos_status_1_1");
      Timestamp atualizacao = (Timestamp) Ambiente.consultar("SELECT DT_ATUALIZACAO FROM FINADTOCLIFORAGENDA").get(0)[0];
      // The marker stores the DT_ATUALIZACAO of the row that was sent, as epoch milliseconds.
      assertEquals(String.valueOf(atualizacao.getTime()), marcador);

      Ambiente.consultar("UPDATE FINADTOCLIFORAGENDA SET ST_SITUACAO = '3'");
      // With the API stopped, the send cannot be confirmed, so the marker must stay where it was
      // even though the ERP row has changed.
      api.parar();
      MercuryDTB.sincronizarStatusAdiantamentoProdutor();
      assertEquals(marcador, conf("integracao", "dt_adiantamentos_status_1_1"));
   }
}
