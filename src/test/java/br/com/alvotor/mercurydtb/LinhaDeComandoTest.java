/*
 * Runs DtbApplication in a child JVM inside the linha-de-comando folder. It checks exit codes and
 * messages for --help, an unknown argument, --check-config and a second instance. It also builds
 * ServiceContext directly to check each conf.ini rule and the interval limits. The assertions show
 * exit 0 for success, 1 for a startup failure and 2 for an unknown argument. All tests share the
 * folder and its conf.ini.
 */
package br.com.alvotor.mercurydtb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.jupiter.api.Test;

/** Arguments, configuration check and one instance per folder. */
class LinhaDeComandoTest {

   private final Path pasta = Paths.get("linha-de-comando").toAbsolutePath();

   @Test
   void ajudaEParametroDesconhecido() throws Exception {
      String[] ajuda = Ambiente.executar(pasta, "--help");
      assertEquals("0", ajuda[0]);
      assertTrue(ajuda[1].startsWith("Agroordena.jar [--autostart | --service | --check-config]"), ajuda[1]);
      // --servico is rejected with exit 2, and the message goes to stderr.
      String[] desconhecido = Ambiente.executar(pasta, "--servico");
      assertEquals("2", desconhecido[0]);
      assertEquals("Parametro desconhecido: --servico", desconhecido[2].trim());
   }

   @Test
   void verificacaoDaConfiguracao() throws Exception {
      Ambiente.escreverConf(pasta, null, "");
      String[] valida = Ambiente.executar(pasta, "--check-config");
      assertEquals("0", valida[0], valida[2]);
      assertTrue(valida[1].startsWith("Configuracao local valida"), valida[1]);
      // This file has no port under [base] and a server host without a scheme, and the host is the
      // error reported, with exit 1.
      Files.writeString(pasta.resolve("conf.ini"), "[base]\nhost = localhost\nbase = erp\nuser = dtb\npasw = dtb\n"
            + "[server]\nhost = localhost:8089/api/\nuser = a\npasw = b\n");
      String[] invalida = Ambiente.executar(pasta, "--check-config");
      assertEquals("1", invalida[0]);
      assertEquals("Falha ao iniciar Agroordena: [server] host deve ser uma URL HTTP(S) terminada em /.", invalida[2].trim());
   }

   @Test
   void segundaInstanciaNaMesmaPastaRecusada() throws Exception {
      Files.createDirectories(pasta);
      // This JVM holds the lock on the folder while the child starts with --service, so the child
      // must refuse to run.
      InstanceLock primeira = new InstanceLock(pasta.toFile());
      String[] segunda = Ambiente.executar(pasta, "--service");
      assertEquals("1", segunda[0]);
      assertTrue(segunda[2].contains("O integrador ja esta em execucao nesta pasta"), segunda[2]);
      // Keeps primeira reachable, and so not collectable, until the child has finished.
      java.lang.ref.Reference.reachabilityFence(primeira);
   }

   @Test
   void validacaoDoConfIni() throws Exception {
      Path conf = pasta.resolve("conf.ini");
      Files.createDirectories(pasta);
      Files.deleteIfExists(conf);
      // A missing file is an IOException, while every other rule below raises
      // IllegalArgumentException.
      assertEquals("conf.ini nao encontrado. Configure o DTB antes de instalar o servico.",
            assertThrows(java.io.IOException.class, () -> new ServiceContext(conf.toFile())).getMessage());
      String base = "[base]\nhost = localhost\nbase = erp\nuser = dtb\npasw = dtb\n";
      // A base value of only spaces counts as missing.
      assertErro(conf, "[base]\nhost = localhost\nbase =  \nuser = dtb\npasw = dtb\n[server]\nhost = http://h/\nuser = a\npasw = b\n",
            "Configuracao obrigatoria: [base] base");
      // The host fails both with an ftp scheme and with no trailing slash.
      assertErro(conf, base + "[server]\nhost = ftp://h/\nuser = a\npasw = b\n", "[server] host deve ser uma URL HTTP(S) terminada em /.");
      assertErro(conf, base + "[server]\nhost = http://h/api\nuser = a\npasw = b\n", "[server] host deve ser uma URL HTTP(S) terminada em /.");
      // Here access_token has no token_type and user has no pasw, and this is refused. The last
      // file below, with token_type Bearer and no user, is accepted.
      assertErro(conf, base + "[server]\nhost = http://h/\nuser = a\n[token]\naccess_token = t\n",
            "Configure um token valido ou [server] user/pasw em conf.ini.");
      // 0 is outside the 1 to 525600 minute range, while 1.5 fails earlier as not an integer.
      assertErro(conf, base + "[server]\nhost = http://h/\nuser = a\npasw = b\n[intervalos]\nrota = 0\n",
            "Intervalos devem estar entre 1 e 525600 minutos.");
      assertErro(conf, base + "[server]\nhost = http://h/\nuser = a\npasw = b\n[intervalos]\ncoleta = 1.5\n",
            "Intervalos devem ser minutos inteiros positivos.");
      Files.writeString(conf, base + "[server]\nhost = https://h/\n[token]\naccess_token = t\ntoken_type = Bearer\n");
      ServiceContext contexto = new ServiceContext(conf.toFile());
      // Absent intervals take defaults; coleta reads 15.
      assertEquals("15", contexto.get("intervalos", "coleta"));
      // 15 minutes times 60000 gives 900000 ms. The upper bound of 525600 minutes is accepted, and
      // 525601 is refused.
      assertEquals(900000L, ServiceContext.intervalMillis("15"));
      assertEquals(525600L * 60000L, ServiceContext.intervalMillis("525600"));
      assertThrows(IllegalArgumentException.class, () -> ServiceContext.intervalMillis("525601"));
   }

   private static void assertErro(Path conf, String conteudo, String mensagem) throws Exception {
      Files.writeString(conf, conteudo);
      File arquivo = conf.toFile();
      assertEquals(mensagem, assertThrows(IllegalArgumentException.class, () -> new ServiceContext(arquivo)).getMessage());
   }
}
