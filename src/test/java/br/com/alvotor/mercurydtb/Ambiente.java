/*
 * Sets up the shared environment for the integration tests. It recreates the ERP database through
 * a shell script, starts an ApiStub loaded from a JSON file, writes conf.ini, runs SQL over JDBC,
 * launches DtbApplication in a child JVM and polls a condition. iniciarRuntime chains these steps
 * in order. The database is recreated and the API started before conf.ini is written, so the file
 * carries the API's actual port. The configuration then goes to DtbRuntime. The ERP credentials
 * written to conf.ini match the ones consultar uses, so tests read back exactly what the runtime
 * wrote.
 */
package br.com.alvotor.mercurydtb;

import api.ApiStub;
import br.com.alvotor.mercurydtb.util.Rest;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Test setup: a fresh ERP stand-in database (stubs/erp/start.sh), the API stand-in in this JVM
 * with the sample data, and a conf.ini pointing at both.
 */
final class Ambiente {

   /**
    * Paths resolve against the basedir system property when it is set, otherwise against two
    * folders above the working directory.
    */
   static final Path RAIZ = Paths.get(System.getProperty("basedir", "../..")).toAbsolutePath();

   private Ambiente() {}

   static void recriarErp() throws Exception {
      // Stderr is merged into stdout, so the single read below holds every message the script
      // printed, and that text goes into the exception when the exit code is not zero.
      Process p = new ProcessBuilder("bash", RAIZ.resolve("stubs/erp/start.sh").toString()).redirectErrorStream(true).start();
      String saida = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
      if (p.waitFor() != 0) throw new IllegalStateException("stubs/erp/start.sh falhou: " + saida);
   }

   static ApiStub iniciarApi() throws IOException {
      // Port 0 is passed here, and escreverConf takes the port to write from porta().
      return new ApiStub(0, RAIZ.resolve("stubs/api/dados.json"));
   }

   static File escreverConf(Path pasta, ApiStub api, String extra) throws IOException {
      Files.createDirectories(pasta);
      File conf = pasta.resolve("conf.ini").toFile();
      // Without an ApiStub the server host falls back to port 8089. Extra is appended verbatim
      // after the [server] keys, so it can add keys there or open further sections.
      Files.writeString(conf.toPath(), "[base]\nhost = localhost\nport = 3050\nbase = erp\nuser = dtb\npasw = dtb\n\n"
            + "[server]\nhost = http://localhost:" + (api == null ? 8089 : api.porta()) + "/api/\n"
            + "user = integrador@laticinio.com.br\npasw = senha123\n" + extra);
      return conf;
   }

   /** Fresh ERP, API stand-in and conf.ini in the working folder, then the runtime as service mode joins it. */
   static ApiStub iniciarRuntime() throws Exception {
      // The default time zone is fixed before anything runs, so timestamps written and read back
      // in this JVM use the same offset on any machine.
      java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone("GMT-3:00"));
      recriarErp();
      ApiStub api = iniciarApi();
      File conf = escreverConf(Paths.get("."), api, "");
      ServiceContext contexto = new ServiceContext(conf);
      // The Rest client is built from the server host that the context just read from the same
      // conf.ini.
      DtbRuntime.initialize(contexto, new Rest(contexto.get("server", "host")));
      return api;
   }

   static List<Object[]> consultar(String sql) throws SQLException {
      // Each call opens its own connection, and JDBC's default auto-commit commits any UPDATE or
      // INSERT right away, so the runtime sees it.
      try (Connection c = DriverManager.getConnection("jdbc:firebirdsql://localhost:3050/erp?encoding=ISO8859_1", "dtb", "dtb");
           Statement s = c.createStatement()) {
         List<Object[]> linhas = new ArrayList<>();
         // Statements without a result set, such as the UPDATE and INSERT calls the tests make,
         // return an empty list.
         if (!s.execute(sql)) return linhas;
         ResultSet rs = s.getResultSet();
         while (rs.next()) {
            Object[] linha = new Object[rs.getMetaData().getColumnCount()];
            // JDBC columns are 1-based, so column i + 1 fills slot i.
            for (int i = 0; i < linha.length; i++) linha[i] = rs.getObject(i + 1);
            linhas.add(linha);
         }
         return linhas;
      }
   }

   /** Starts DtbApplication in a child JVM with this test's classpath, in the given folder. */
   static Process iniciarPrograma(Path pasta, String... args) throws IOException {
      // The child runs the same java binary and classpath as the test JVM, so it sees the same
      // compiled classes and dependencies.
      List<String> comando = new ArrayList<>(List.of(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
            "-cp", System.getProperty("java.class.path"), DtbApplication.class.getName()));
      comando.addAll(List.of(args));
      Files.createDirectories(pasta);
      // Stdout and stderr go to saida.txt and erro.txt in the folder and are overwritten on each
      // start; executar reads them back after exit.
      return new ProcessBuilder(comando).directory(pasta.toFile())
            .redirectOutput(pasta.resolve("saida.txt").toFile()).redirectError(pasta.resolve("erro.txt").toFile()).start();
   }

   static String[] executar(Path pasta, String... args) throws Exception {
      Process p = iniciarPrograma(pasta, args);
      if (!p.waitFor(60, TimeUnit.SECONDS)) throw new IllegalStateException("programa nao terminou");
      // The result is the exit code, stdout and stderr as strings, in that order.
      return new String[] {String.valueOf(p.exitValue()), Files.readString(pasta.resolve("saida.txt")),
            Files.readString(pasta.resolve("erro.txt"))};
   }

   static void aguardar(String descricao, java.util.function.BooleanSupplier condicao) throws InterruptedException {
      // Polls every 250 ms and fails with the given description once 90 seconds have passed.
      long limite = System.currentTimeMillis() + 90_000L;
      while (!condicao.getAsBoolean()) {
         if (System.currentTimeMillis() > limite) throw new AssertionError("Tempo esgotado aguardando " + descricao);
         Thread.sleep(250);
      }
   }
}
