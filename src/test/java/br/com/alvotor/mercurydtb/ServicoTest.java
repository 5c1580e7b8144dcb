/*
 * Runs --service in a child JVM in the servico folder until the ApiStub has received each kind of
 * batch. It then stops the service with Process.destroy, which sends SIGTERM on Unix, and checks
 * the log. The second test writes through IntegradorLog with a 200 limit and two kept copies to
 * check rotation.
 */
package br.com.alvotor.mercurydtb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import api.ApiStub;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

/** Service mode in a child JVM, and the log file. */
class ServicoTest {

   @Test
   void servicoIntegraEEncerraComSigterm() throws Exception {
      Ambiente.recriarErp();
      ApiStub api = Ambiente.iniciarApi();
      Path pasta = Paths.get("servico").toAbsolutePath();
      Ambiente.escreverConf(pasta, api, "");
      // Deleting the old log means the last-line check sees only this run.
      Files.deleteIfExists(pasta.resolve("logs/integrador.log"));
      Process servico = Ambiente.iniciarPrograma(pasta, "--service");
      ApiStub.Esquema esquema = api.esquema("laticinio");
      // Waits until veículos, produtores, coletores and rotas are stored, the first protocol is P
      // and the first adiantamento has an ERP code.
      Ambiente.aguardar("os lotes do serviço", () -> !esquema.veiculos.isEmpty() && !esquema.produtores.isEmpty()
            && !esquema.coletores.isEmpty() && !esquema.rotas.isEmpty() && "P".equals(esquema.protocolos.get(0).get("status"))
            && esquema.adiantamentos.get(0).get("codigo_erp") != null);
      servico.destroy();
      // The service must finish stopping within 120 seconds and end the log with Serviço
      // encerrado.
      assertTrue(servico.waitFor(120, TimeUnit.SECONDS));
      List<String> log = Files.readAllLines(pasta.resolve("logs/integrador.log"));
      assertTrue(log.get(log.size() - 1).endsWith("Serviço encerrado."), log.get(log.size() - 1));
      assertTrue(log.stream().anyMatch(l -> l.contains("[INFO] [Integracao-Caminhao] Veiculos: 2 processados")));
      api.parar();
   }

   @Test
   void logGiraNoLimiteGuardandoAsCopias() throws Exception {
      Path arquivo = Paths.get("rotacao", "integrador.log").toAbsolutePath();
      Files.createDirectories(arquivo.getParent());
      // Copies up to .4 are deleted, so the absence of .3 below proves the two-copy limit.
      for (int i = 1; i <= 4; i++) Files.deleteIfExists(arquivo.resolveSibling("integrador.log." + i));
      Files.deleteIfExists(arquivo);
      IntegradorLog log = new IntegradorLog(arquivo, 200, 2);
      // Each line is over 100 characters against a 200 limit. After the fifth write, .2 holds only
      // linha 3, .1 holds linha 4 and the live file holds the error, so linhas 1 and 2 have been
      // dropped.
      for (int i = 1; i <= 4; i++) log.gravar("linha " + i + " " + "x".repeat(100), "info", null);
      log.gravar("falha", "red", new IllegalStateException("detalhe"));
      List<String> atual = Files.readAllLines(arquivo);
      // Level red is written as [ERRO], and the exception type and message follow on the next
      // line.
      assertTrue(atual.get(0).contains("[ERRO]") && atual.get(0).endsWith("falha"), atual.get(0));
      assertTrue(atual.get(1).contains("IllegalStateException: detalhe"));
      assertTrue(Files.readString(arquivo.resolveSibling("integrador.log.1")).contains("linha 4"));
      assertTrue(Files.readString(arquivo.resolveSibling("integrador.log.2")).contains("linha 3"));
      assertFalse(Files.exists(arquivo.resolveSibling("integrador.log.3")));
      assertEquals(1, Files.readAllLines(arquivo.resolveSibling("integrador.log.2")).size());
   }
}
