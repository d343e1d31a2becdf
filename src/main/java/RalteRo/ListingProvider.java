package RalteRo;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

/**
 * Keeps what is uploaded in the form listings read: a folder entry is stored as an empty object
 * whose path ends in "/", as listings name folders.
 */
public class ListingProvider implements StorageProvider {
   private final StorageProvider provider;

   public ListingProvider(StorageProvider provider, SettingsMap settings) {
      this.provider = provider;
   }

   @Override
   public void upload(FileEntryImpl entry, InputStream content) throws DataProviderException {
      if (entry.isFile()) {
         this.provider.upload(entry, content);
         return;
      }
      String path = entry.getPath().endsWith("/") ? entry.getPath() : entry.getPath() + "/";
      this.provider.upload(new FileEntryImpl(entry.getSourceId(), path, entry.getName(), false), new ByteArrayInputStream(new byte[0]));
   }
}
