/*
 * Wraps another storage provider so that uploads read their content through a BufferedInputStream;
 * null content passes through as null.
 */
package RalteRo;

import java.io.BufferedInputStream;
import java.io.InputStream;

/**
 * Reads the content through a buffer of BufferSize bytes (default 65536).
 */
public class BufferedProvider implements StorageProvider {
   private final StorageProvider provider;
   private final int size;

   public BufferedProvider(StorageProvider provider, SettingsMap settings) {
      this.provider = provider;
      // At least 1, since a BufferedInputStream rejects a size of zero or less.
      this.size = Math.max(1, settings.getIntValue("BufferSize", 65536));
   }

   @Override
   public void upload(FileEntryImpl entry, InputStream content) throws DataProviderException {
      this.provider.upload(entry, content == null ? null : new BufferedInputStream(content, this.size));
   }
}
