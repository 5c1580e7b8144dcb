/*
 * Configuration lookup by section and key, plus log output with an optional style.
 */
package br.com.alvotor.mercurydtb;

public interface DtbContext {

   String get(String secao, String chave);

   void setLog(String texto);

   void setLog(String texto, String estilo);
}
