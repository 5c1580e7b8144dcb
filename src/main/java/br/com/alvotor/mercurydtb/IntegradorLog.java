/*
 * Appends timestamped lines to logs/integrador.log under the working directory and rotates it when
 * the next write would pass 10 MiB, keeping up to 8 numbered older copies. The static mensagem and
 * erro share one instance whose synchronized gravar orders writers within this process; erro adds
 * the stack trace and always marks the line ERRO. If writing fails, the line goes to standard
 * error instead.
 */
package br.com.alvotor.mercurydtb;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.nio.file.StandardOpenOption;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class IntegradorLog {

   private static final IntegradorLog PADRAO =
         new IntegradorLog(Paths.get("logs", "integrador.log"), 10L * 1024L * 1024L, 8);

   private final Path arquivo;
   private final long limite;
   private final int historicos;

   IntegradorLog(Path arquivo, long limite, int historicos) {
      // Made absolute so getParent below is not null even for a bare file name.
      this.arquivo = arquivo.toAbsolutePath();
      this.limite = limite;
      this.historicos = historicos;
   }

   public static void mensagem(String texto, String estilo) {
      PADRAO.gravar(texto, estilo, null);
   }

   public static void erro(String texto, Throwable erro) {
      PADRAO.gravar(texto, "red", erro);
   }

   synchronized void gravar(String texto, String estilo, Throwable erro) {
      // Only the exact style "red" gives ERRO; any other style, including null, gives INFO.
      String nivel = "red".equals(estilo) ? "ERRO" : "INFO";
      String linha = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date())
                   + " [" + nivel + "] [" + Thread.currentThread().getName() + "] " + texto
                   + System.lineSeparator();
      if (erro != null) {
         StringWriter detalhes = new StringWriter();
         erro.printStackTrace(new PrintWriter(detalhes));
         linha += detalhes.toString();
      }
      try {
         byte[] bytes = linha.getBytes(StandardCharsets.UTF_8);
         Files.createDirectories(arquivo.getParent());
         // An empty file is never rotated, so a single line larger than the limit is still
         // written. Example: a 10,485,700-byte file plus a 100-byte line exceeds 10,485,760 and
         // rotates first.
         if (Files.exists(arquivo) && Files.size(arquivo) > 0L
               && Files.size(arquivo) + bytes.length > limite) {
            // Shifts from the oldest down (.7 to .8, then .6 to .7, and so on), replacing any .8,
            // so at most 8 copies remain before the current file becomes .1.
            for (int i = historicos - 1; i >= 1; i--) {
               Path anterior = historico(i);
               if (Files.exists(anterior)) {
                  Files.move(anterior, historico(i + 1), StandardCopyOption.REPLACE_EXISTING);
               }
            }
            Files.move(arquivo, historico(1), StandardCopyOption.REPLACE_EXISTING);
         }
         Files.write(arquivo, bytes, StandardOpenOption.CREATE, StandardOpenOption.APPEND);
      } catch (IOException | SecurityException ex) {
         System.err.println("Não foi possível gravar o log " + arquivo + ": " + ex.getMessage());
         System.err.print(linha);
      }
   }

   private Path historico(int numero) {
      return arquivo.resolveSibling(arquivo.getFileName().toString() + "." + numero);
   }
}
