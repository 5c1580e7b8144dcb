package br.com.alvotor.mercurydtb;

import java.io.File;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;
import java.nio.file.StandardOpenOption;

/**
 * Exclusive lock on a file in the integrator folder, held for the life of the process, so only one
 * instance runs per folder.
 */
public final class InstanceLock {

   private final FileLock trava;

   public InstanceLock(File pasta) throws IOException {
      FileChannel canal = FileChannel.open(new File(pasta, "agroordena.lock").toPath(),
            StandardOpenOption.CREATE, StandardOpenOption.WRITE);
      FileLock obtida;
      try {
         obtida = canal.tryLock();
      } catch (OverlappingFileLockException e) {
         obtida = null;
      }
      if (obtida == null) {
         canal.close();
         throw new IOException("O integrador ja esta em execucao nesta pasta: " + pasta.getAbsoluteFile().toPath().normalize());
      }
      trava = obtida;
   }
}
