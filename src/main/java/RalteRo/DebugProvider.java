package RalteRo;

import java.io.InputStream;

/**
 * Set in front of every chain while SettingsMap.debug is on: it keeps the innermost provider
 * beneath the decorators and writes each call, with that provider, to standard error.
 */
public class DebugProvider implements StorageProvider {
   private final StorageProvider outer;
   private final StorageProvider innermost;

   public DebugProvider(StorageProvider outer, StorageProvider innermost) {
      this.outer = outer;
      this.innermost = innermost;
   }

   @Override
   public void upload(FileEntryImpl entry, InputStream content) throws DataProviderException {
      System.err.println("[debug] upload " + (entry == null ? null : entry.getPath()) + " through " + this.innermost.getClass().getSimpleName());
      this.outer.upload(entry, content);
   }
}
