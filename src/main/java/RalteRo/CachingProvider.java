package RalteRo;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.SequenceInputStream;

/**
 * Caches up to ChunkSizeB bytes of the content in memory before the upload. Content that fits
 * reaches the provider as an in-memory stream of known length that it can re-read (mark/reset);
 * longer content reaches it as the cached head followed by the rest.
 */
public class CachingProvider implements StorageProvider {
   private final StorageProvider provider;
   private final boolean enabled;
   private final int limit;

   public CachingProvider(StorageProvider provider, SettingsMap settings) {
      this(provider, settings, true);
   }

   public CachingProvider(StorageProvider provider, SettingsMap settings, boolean enabled) {
      this.provider = provider;
      this.enabled = enabled;
      this.limit = Math.max(0, settings.getIntValue("ChunkSizeB", 5242880));
   }

   @Override
   public void upload(FileEntryImpl entry, InputStream content) throws DataProviderException {
      if (!this.enabled || content == null) {
         this.provider.upload(entry, content);
         return;
      }
      byte[] head;
      try {
         head = content.readNBytes(this.limit + 1);
      } catch (IOException e) {
         throw new WrappedException(e);
      }
      InputStream cached = new ByteArrayInputStream(head);
      this.provider.upload(entry, head.length > this.limit ? new SequenceInputStream(cached, content) : cached);
   }
}
