package RalteRo;

import java.io.FilterInputStream;
import java.io.InputStream;

/**
 * Hands the provider a view of the content stream that it cannot close: the stream belongs to the
 * caller, which closes it when it opened it.
 */
public class StreamProvider implements StorageProvider {
   private final StorageProvider provider;

   public StreamProvider(StorageProvider provider) {
      this.provider = provider;
   }

   @Override
   public void upload(FileEntryImpl entry, InputStream content) throws DataProviderException {
      this.provider.upload(entry, content == null ? null : new FilterInputStream(content) {
         @Override
         public void close() {
         }
      });
   }
}
