/*
 * Holds the process-wide context and REST client set by initialize; both accessors throw
 * IllegalStateException until initialize has stored a non-null context.
 */
package br.com.alvotor.mercurydtb;

import br.com.alvotor.mercurydtb.util.Rest;

public final class DtbRuntime {
   private static DtbContext context;
   private static Rest rest;

   private DtbRuntime() {}

   public static void initialize(DtbContext value, Rest client) {
      context = value;
      rest = client;
   }

   public static DtbContext context() {
      if (context == null) throw new IllegalStateException("DTB nao inicializado.");
      return context;
   }

   public static Rest rest() {
      context();
      return rest;
   }
}
