/*
 * Starts the application in this JVM with --autostart and finds the Interface frame among the open
 * frames. It then waits for the log pane to show the veículo and romaneio lines, and for a label
 * to show the date of the last coletas run. A display is needed, since the window is really shown.
 */
package br.com.alvotor.mercurydtb;

import static org.junit.jupiter.api.Assertions.assertTrue;

import api.ApiStub;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JTextPane;

import org.junit.jupiter.api.Test;

/** The window under a display (Xvfb in CI), started as --autostart. */
class JanelaTest {

   @Test
   void autostartAbreAJanelaComLogEDatas() throws Exception {
      Ambiente.recriarErp();
      ApiStub api = Ambiente.iniciarApi();
      Ambiente.escreverConf(Paths.get("."), api, "");
      DtbApplication.main(new String[] {"--autostart"});
      // main returns while the window stays open, and the frame is found by its type.
      Frame janela = Arrays.stream(Frame.getFrames()).filter(f -> f instanceof Interface).findFirst().orElseThrow();
      List<Component> componentes = componentes(janela, new ArrayList<>());
      JTextPane log = (JTextPane) componentes.stream().filter(c -> c instanceof JTextPane).findFirst().orElseThrow();
      Ambiente.aguardar("o log da integração na janela", () -> log.getText().contains("veículos encontrados")
            && log.getText().contains("Romaneio: "));
      assertTrue(janela.isVisible());
      assertTrue(log.getText().contains("Conexão com a API estabelecida."), log.getText());
      // The label must read Coletas: followed by a two-digit day and month and a four-digit year,
      // which appears only after a run has finished.
      Ambiente.aguardar("as datas da última integração", () -> componentes.stream()
            .anyMatch(c -> c instanceof JLabel && ((JLabel) c).getText().matches("Coletas: \\d{2}/\\d{2}/\\d{4} .*")));
   }

   /**
    * Depth-first walk that adds every nested component to lista and returns the same list.
    */
   private static List<Component> componentes(Container raiz, List<Component> lista) {
      for (Component c : raiz.getComponents()) {
         lista.add(c);
         if (c instanceof Container) componentes((Container) c, lista);
      }
      return lista;
   }
}
