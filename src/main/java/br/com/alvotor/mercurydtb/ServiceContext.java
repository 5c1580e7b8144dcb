/*
 * Loads conf.ini with ini4j and validates it in the constructor, so an instance exists only when
 * the database fields, a server URL, some credentials and all five intervals are usable. Lookups
 * never return null: a missing or empty value becomes an empty string, except in the intervalos
 * section, where defaults in minutes apply. Each log call goes to IntegradorLog and to standard
 * output.
 */
package br.com.alvotor.mercurydtb;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.ini4j.Ini;

public final class ServiceContext implements DtbContext {

   private final Ini ini;

   public ServiceContext(File file) throws IOException {
      if (!file.isFile()) {
         throw new IOException("conf.ini nao encontrado. Configure o DTB antes de instalar o servico.");
      }
      this.ini = new Ini(file);
      required("base", "host");
      required("base", "base");
      required("base", "user");
      required("base", "pasw");
      String host = required("server", "host");
      // URI.create throws IllegalArgumentException on malformed text, which the caller treats as a
      // startup failure like the checks below; a host without a trailing slash is rejected.
      URI uri = URI.create(host);
      if ((!"https".equalsIgnoreCase(uri.getScheme()) && !"http".equalsIgnoreCase(uri.getScheme()))
            || uri.getHost() == null || !host.endsWith("/")) {
         throw new IllegalArgumentException(
               "[server] host deve ser uma URL HTTP(S) terminada em /.");
      }
      // Either a complete token pair or a user and password is enough; only emptiness is checked,
      // not whether the credentials work.
      boolean token = !get("token", "access_token").isEmpty() && !get("token", "token_type").isEmpty();
      boolean login = !get("server", "user").isEmpty() && !get("server", "pasw").isEmpty();
      if (!token && !login) {
         throw new IllegalArgumentException(
               "Configure um token valido ou [server] user/pasw em conf.ini.");
      }
      // Uses get, so missing keys are checked against their defaults and pass.
      for (String key : new String[] {"caminhao", "produtor", "coletor", "rota", "coleta"}) {
         intervalMillis(get("intervalos", key));
      }
   }

   /**
    * Trims only to test for blank values; the value is returned untrimmed.
    */
   private String required(String secao, String chave) {
      String valor = get(secao, chave);
      if (valor.trim().isEmpty()) {
         throw new IllegalArgumentException("Configuracao obrigatoria: [" + secao + "] " + chave);
      }
      return valor;
   }

   /**
    * Example: "15" gives 900,000 ms. "0", "-1", "abc" and anything above 525,600 (365 days of
    * minutes) are rejected, so the product always fits in a long.
    */
   public static long intervalMillis(String minutos) {
      long value;
      try {
         value = Long.parseLong(minutos);
      } catch (NumberFormatException e) {
         throw new IllegalArgumentException("Intervalos devem ser minutos inteiros positivos.");
      }
      if (value <= 0L || value > 525600L) {
         throw new IllegalArgumentException("Intervalos devem estar entre 1 e 525600 minutos.");
      }
      return value * 60000L;
   }

   @Override
   public String get(String secao, String chave) {
      String valor = ini.get(secao, chave);
      if (valor != null && !valor.isEmpty()) return valor;
      // The coleta key defaults to 15 minutes and every other interval key to 300.
      if ("intervalos".equals(secao)) return "coleta".equals(chave) ? "15" : "300";
      return "";
   }

   @Override
   public void setLog(String texto) {
      setLog(texto, "info");
   }

   @Override
   public synchronized void setLog(String texto, String estilo) {
      IntegradorLog.mensagem(texto, estilo);
      System.out.println(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())
            + " [" + estilo + "] " + texto);
   }
}
