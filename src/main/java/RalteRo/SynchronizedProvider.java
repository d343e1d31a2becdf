package RalteRo;

import java.io.InputStream;

/**
 * Lets one call at a time through to the provider.
 */
public class SynchronizedProvider implements StorageProvider {
   private final StorageProvider provider;

   public SynchronizedProvider(StorageProvider provider) {
      this.provider = provider;
   }

   @Override
   public synchronized void upload(FileEntryImpl entry, InputStream content) throws DataProviderException {
      this.provider.upload(entry, content);
   }
}
