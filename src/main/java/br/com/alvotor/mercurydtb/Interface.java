/*
 * Builds the desktop window that shows the integration log and the last-run time of five
 * integrations, and acts as the DtbContext through which the runtime reads configuration and
 * writes log lines. open reads conf.ini, builds the window, hands it and a Rest client to
 * DtbRuntime, then starts a one-second timer that refreshes the dates from MercuryDTB. It then
 * shows the window and starts a background thread that tests the API, validates the local base and
 * may start the integration. setLog can be called from any thread, because the text insert is
 * posted to the Swing event thread.
 */
package br.com.alvotor.mercurydtb;

import br.com.alvotor.mercurydtb.util.Rest;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridLayout;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.text.BadLocationException;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

/**
 * Desktop window: log of the integration, last-run time of each integration and the buttons that
 * start and stop it.
 */
public final class Interface extends JFrame implements DtbContext {

   private final ServiceContext config;
   private final JTextPane log = new JTextPane();
   /**
    * Index order is fixed by atualizarDatas (0 Caminhões up to 4 Coletas), and the five-row grid
    * must match the array length.
    */
   private final JLabel[] ultimos = new JLabel[5];

   private Interface(ServiceContext config) {
      super("Agroordena");
      this.config = config;
      log.setEditable(false);
      JPanel datas = new JPanel(new GridLayout(5, 1));
      for (int i = 0; i < ultimos.length; i++) {
         ultimos[i] = new JLabel();
         datas.add(ultimos[i]);
      }
      JButton iniciar = new JButton("Iniciar integração");
      // Start runs on its own thread so the event thread stays responsive, while stop is called
      // directly on the event thread.
      iniciar.addActionListener(e -> new Thread(MercuryDTB::startIntegracao, "Agroordena-Inicio").start());
      JButton parar = new JButton("Parar integração");
      parar.addActionListener(e -> MercuryDTB.stopIntegracao());
      JPanel botoes = new JPanel();
      botoes.add(iniciar);
      botoes.add(parar);
      add(datas, BorderLayout.NORTH);
      add(new JScrollPane(log), BorderLayout.CENTER);
      add(botoes, BorderLayout.SOUTH);
      // Closing the window ends the whole process.
      setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
      setSize(760, 520);
      setLocationRelativeTo(null);
   }

   /**
    * Reads conf.ini with the service's validation, which throws with the message main shows, and
    * initializes the runtime before anything touches MercuryDTB or HibernateUtil.
    */
   public static void open(boolean autostart) throws IOException {
      ServiceContext config = new ServiceContext(new File("conf.ini"));
      Interface tela = new Interface(config);
      // The runtime must be initialized here, before the thread below calls DtbRuntime.rest().
      DtbRuntime.initialize(tela, new Rest(config.get("server", "host")));
      // A Swing Timer fires on the event thread, so the labels are updated there every 1000 ms.
      new Timer(1000, e -> tela.atualizarDatas()).start();
      SwingUtilities.invokeLater(() -> tela.setVisible(true));
      new Thread(() -> {
         if (DtbRuntime.rest().test() != null) {
            tela.setLog("Conexão com a API estabelecida.", "blue");
         } else {
            tela.setLog("Não foi possível conectar à API " + config.get("server", "host"), "red");
         }
         // Validation runs first and so always runs; integration starts only when it returns true
         // and autostart is set.
         if (MercuryDTB.validarEstruturaBaseLocal() && autostart) {
            MercuryDTB.startIntegracao();
         }
      }, "Agroordena-Inicio").start();
   }

   private void atualizarDatas() {
      ultimo(0, "Caminhões", MercuryDTB.getLastCaminhao());
      ultimo(1, "Produtores", MercuryDTB.getLastProdutor());
      ultimo(2, "Coletores", MercuryDTB.getLastColetor());
      ultimo(3, "Rotas", MercuryDTB.getLastRota());
      ultimo(4, "Coletas", MercuryDTB.getLastColeta());
   }

   private void ultimo(int i, String nome, Date data) {
      // A null date shows "-"; otherwise day/month/year with 24-hour time to the second.
      ultimos[i].setText(nome + ": " + (data == null ? "-" : new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(data)));
   }

   @Override
   public String get(String secao, String chave) {
      return config.get(secao, chave);
   }

   @Override
   public void setLog(String texto) {
      setLog(texto, "info");
   }

   @Override
   public void setLog(String texto, String estilo) {
      IntegradorLog.mensagem(texto, estilo);
      SimpleAttributeSet cor = new SimpleAttributeSet();
      // Only "red" and "blue" get a colour; "info", any other style and null all give black.
      StyleConstants.setForeground(cor, "red".equals(estilo) ? Color.RED : "blue".equals(estilo) ? Color.BLUE : Color.BLACK);
      // The timestamp is taken when setLog is called, not when the line appears.
      String linha = new SimpleDateFormat("HH:mm:ss").format(new Date()) + " " + texto + "\n";
      // Appends at the current end of the document on the event thread, so lines keep their call
      // order.
      SwingUtilities.invokeLater(() -> {
         try {
            log.getDocument().insertString(log.getDocument().getLength(), linha, cor);
         } catch (BadLocationException e) {
            // A failed insert is only reported to IntegradorLog; the window simply lacks that
            // line.
            IntegradorLog.erro("Falha ao mostrar o log.", e);
         }
      });
   }
}
