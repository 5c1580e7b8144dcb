/*
 * Starts the integrator in one of three modes chosen by command-line flags: a local check of
 * conf.ini, a headless service, or the Swing interface. Service mode builds a ServiceContext,
 * initializes DtbRuntime with it and a Rest client for [server] host, starts MercuryDTB and then
 * parks the main thread. A shutdown hook stops MercuryDTB and Hibernate, but only after the
 * service has started. A startup exception is printed and ends the process with status 1.
 */
package br.com.alvotor.mercurydtb;

import br.com.alvotor.mercurydtb.util.HibernateUtil;
import br.com.alvotor.mercurydtb.util.Rest;

import java.awt.GraphicsEnvironment;
import java.io.File;
import java.util.TimeZone;
import java.util.concurrent.CountDownLatch;

import javax.swing.JOptionPane;

public final class DtbApplication {

   /**
    * Kept in a static field so the object created at startup stays referenced while the process
    * runs.
    */
   private static InstanceLock instance;
   /**
    * Volatile because the main thread writes it and the shutdown hook thread reads it.
    */
   private static volatile boolean serviceStarted;

   private DtbApplication() {}

   public static void main(String[] args) {
      boolean service = false;
      boolean autostart = false;
      boolean check = false;
      // Flags are read left to right: --help returns before later arguments are checked, and an
      // unknown argument exits with status 2 even after valid flags.
      for (String arg : args) {
         if ("--service".equals(arg)) {
            service = true;
         } else if ("--autostart".equals(arg)) {
            autostart = true;
         } else if ("--check-config".equals(arg)) {
            check = true;
         } else if ("--help".equals(arg)) {
            System.out.println("Agroordena.jar [--autostart | --service | --check-config]\n"
                             + "--autostart: abre a tela e inicia a integracao.\n"
                             + "--service: inicia sem tela e sem depender de login Windows.\n"
                             + "--check-config: valida conf.ini localmente, sem conectar ou integrar.");
            return;
         } else {
            System.err.println("Parametro desconhecido: " + arg);
            System.exit(2);
            return;
         }
      }
      TimeZone.setDefault(TimeZone.getTimeZone("GMT-3:00"));
      if (service || check) {
         System.setProperty("java.awt.headless", "true");
      }
      try {
         if (check) {
            // The constructor does all the validation; check mode returns before the instance lock
            // and shutdown hook are created.
            new ServiceContext(new File("conf.ini"));
            System.out.println("Configuracao local valida. Credenciais e acesso aos servidores nao foram testados.");
            return;
         }
         instance = new InstanceLock(new File("."));
         Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            // False in interface mode or when startup failed before the flag was set, so the hook
            // then does nothing.
            if (serviceStarted) {
               IntegradorLog.mensagem("Parada do serviço solicitada. Aguardando as integrações em andamento.", "info");
               if (MercuryDTB.shutdown()) {
                  HibernateUtil.shutdown();
                  IntegradorLog.mensagem("Serviço encerrado.", "info");
               } else {
                  IntegradorLog.mensagem("Serviço encerrando com operações ainda em andamento. Confira o monitor antes de reenviar.", "red");
               }
            }
         }, "Agroordena-Shutdown"));
         if (service) {
            IntegradorLog.mensagem("Iniciando integrador como serviço.", "info");
            ServiceContext context = new ServiceContext(new File("conf.ini"));
            // JDK-wide defaults for URL connections: 15 s to connect, 60 s to read.
            System.setProperty("sun.net.client.defaultConnectTimeout", "15000");
            System.setProperty("sun.net.client.defaultReadTimeout", "60000");
            DtbRuntime.initialize(context, new Rest(context.get("server", "host")));
            serviceStarted = true;
            MercuryDTB.startIntegracao();
            context.setLog("Serviço iniciado. Aguardando os ciclos de integração.");
            // Never counted down, so the main thread waits here until the process is stopped,
            // which runs the hook.
            new CountDownLatch(1).await();
         } else {
            Interface.open(autostart);
         }
      } catch (Exception e) {
         if (!check) {
            IntegradorLog.erro("Falha ao iniciar o integrador.", e);
         }
         System.err.println("Falha ao iniciar Agroordena: " + e.getMessage());
         if (!service && !check && !GraphicsEnvironment.isHeadless()) {
            JOptionPane.showMessageDialog(null, e.getMessage(), "Agroordena", JOptionPane.ERROR_MESSAGE);
         }
         System.exit(1);
      }
   }
}
