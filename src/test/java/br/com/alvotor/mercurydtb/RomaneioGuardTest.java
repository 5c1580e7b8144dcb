/*
 * Checks each refusal of RomaneioGuard against rows inserted straight into the ERP. Romaneio 1 has
 * item 1, clifor 100 with key k1 at 06:00. Romaneio 2 has item 2, clifor 101 with key k2 at 07:00,
 * and item 3, clifor 100 with no key at 08:00. Each test gets its own Hibernate session and
 * transaction, rolled back afterwards so no write reaches the next test. Refusals are
 * IllegalStateException whose message starts with a bracketed tag.
 */
package br.com.alvotor.mercurydtb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.com.alvotor.mercurydtb.util.HibernateUtil;
import br.com.alvotor.mercurydtb.util.RomaneioGuard;

import java.util.List;

import org.hibernate.Session;
import org.hibernate.Transaction;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;

/** The RomaneioGuard refusals that the romaneio writing rests on, against the ERP stand-in. */
class RomaneioGuardTest {

   private Session sessao;
   private Transaction transacao;

   @BeforeAll
   static void iniciar() throws Exception {
      // The recreated ERP and the initialized runtime are needed, but the API is not, so it is
      // stopped at once.
      Ambiente.iniciarRuntime().parar();
      Ambiente.consultar("INSERT INTO LATROMANEIO (CD_EMPRESA, CD_FILIAL, CD_LATROMANEIO, ST_SITUACAO) VALUES (1, 1, 1, 'A')");
      Ambiente.consultar("INSERT INTO LATROMANEIO (CD_EMPRESA, CD_FILIAL, CD_LATROMANEIO, ST_SITUACAO) VALUES (1, 1, 2, 'A')");
      // The values that follow are CD_LATROMANEIO, CD_LATROMANEIOPRODUTOR, CD_CLIFOR,
      // CD_CLIFOREND, CD_TABELACONF, ST_SITUACAO, the integration key and HR_COLETA.
      String item = "INSERT INTO LATROMANEIOPRODUTOR (CD_EMPRESA, CD_FILIAL, CD_LATROMANEIO, CD_LATROMANEIOPRODUTOR, "
            + "CD_CLIFOR, CD_CLIFOREND, CD_TABELACONF, ST_SITUACAO, NR_CHAVEINTEGRACAOCOLETA, HR_COLETA) VALUES (1, 1, ";
      Ambiente.consultar(item + "1, 1, 100, 1, 1, 'A', 'k1', '2026-12-16 06:00:00')");
      Ambiente.consultar(item + "2, 2, 101, 1, 1, 'A', 'k2', '2026-12-16 07:00:00')");
      Ambiente.consultar(item + "2, 3, 100, 1, 1, 'A', NULL, '2026-12-16 08:00:00')");
   }

   @BeforeEach
   void abrir() {
      sessao = HibernateUtil.getSessionFactoryFIREBIRD().openSession();
      transacao = sessao.beginTransaction();
   }

   @AfterEach
   void fechar() {
      transacao.rollback();
      sessao.close();
   }

   private static void recusa(String marca, Executable chamada) {
      String mensagem = assertThrows(IllegalStateException.class, chamada).getMessage();
      // Only the prefix is checked, so a message can carry any detail after its tag.
      assertTrue(mensagem.startsWith(marca), mensagem);
   }

   @Test
   void situacaoEItensFechadosOuAcertados() {
      // Situação "A " with a trailing space passes. acertado still has situação F at index 5, yet
      // it fails with LEITE_ACERTADO, so the check on index 8 comes before the situação check.
      Object[] aberto = {1, 1, 100, 1, 1, "A ", null, null, null, null, "k"};
      RomaneioGuard.validarItem(aberto);
      Object[] fechado = aberto.clone();
      fechado[5] = "F";
      recusa("[PRODUTOR_FECHADO]", () -> RomaneioGuard.validarItem(fechado));
      Object[] acertado = fechado.clone();
      acertado[8] = 7;
      recusa("[LEITE_ACERTADO]", () -> RomaneioGuard.validarItem(acertado));
      // Situação padded on both sides passes. Null is reported as not found rather than as not
      // open.
      RomaneioGuard.validarSituacao(" A ", 1);
      recusa("[ROMANEIO_PROTEGIDO] O romaneio 4 não está aberto", () -> RomaneioGuard.validarSituacao("F", 4));
      recusa("[ROMANEIO_PROTEGIDO] O romaneio 4 não foi encontrado", () -> RomaneioGuard.validarSituacao(null, 4));
   }

   @Test
   void localizarColetaSegura() {
      // Romaneio 1, key k1, clifor 100 at 06:00 matches item 1 and returns its code. A new key
      // with no romaneio returns null.
      assertEquals(1, RomaneioGuard.localizarColetaSegura(sessao, 1, 1, 1, "k1", 100, 1, 1, "2026-12-16 06:00:00"));
      assertNull(RomaneioGuard.localizarColetaSegura(sessao, 1, 1, null, "nova", 101, 1, 1, "2026-12-16 06:00:00"));
      // k1 with clifor 101 conflicts with item 1. k2 at 07:00 already sits in romaneio 2.
      recusa("[CADASTRO_DIVERGENTE]", () -> RomaneioGuard.localizarColetaSegura(sessao, 1, 1, 1, "k1", 101, 1, 1, "2026-12-16 05:00:00"));
      recusa("[POSSIVEL_DUPLICIDADE]", () -> RomaneioGuard.localizarColetaSegura(sessao, 1, 1, 1, "k2", 101, 1, 1, "2026-12-16 07:00:00"));
      // Clifor 100 at 08:00 matches the keyless item 3. In romaneio 2, clifor 100 already has item
      // 3.
      recusa("[COLETA_MESMO_HORARIO]", () -> RomaneioGuard.localizarColetaSegura(sessao, 1, 1, null, "nova", 100, 1, 1, "2026-12-16 08:00:00"));
      recusa("[LANCAMENTO_EXISTENTE]", () -> RomaneioGuard.localizarColetaSegura(sessao, 1, 1, 2, "nova", 100, 1, 1, "2026-12-16 09:00:00"));
   }

   @Test
   void resolverRomaneio() {
      // No keys and no romaneio give null. Key k1 resolves to 1, and an informed romaneio 2 is
      // accepted when no key is found.
      assertNull(RomaneioGuard.resolverRomaneio(sessao, 1, 1, null, List.of()));
      assertEquals(1, RomaneioGuard.resolverRomaneio(sessao, 1, 1, null, List.of("k1", "outra")));
      assertEquals(2, RomaneioGuard.resolverRomaneio(sessao, 1, 1, "2", List.of("outra")));
      // k1 and k2 sit in romaneios 1 and 2, so they are refused. So is an informed 2 when k1 lies
      // in 1, and romaneio 9 does not exist.
      recusa("[ROMANEIOS_DIVERGENTES] As coletas foram encontradas em mais de um romaneio no ERP [1, 2]",
            () -> RomaneioGuard.resolverRomaneio(sessao, 1, 1, null, List.of("k1", "k2")));
      recusa("[ROMANEIOS_DIVERGENTES] A integração aponta o romaneio 2, mas as coletas estão no 1",
            () -> RomaneioGuard.resolverRomaneio(sessao, 1, 1, "2", List.of("k1")));
      recusa("[ROMANEIO_NAO_LOCALIZADO]", () -> RomaneioGuard.resolverRomaneio(sessao, 1, 1, "9", List.of("outra")));
   }
}
