package RalteRo;

import java.io.InputStream;

/**
 * Asks the provider to upload the content in parts: it sets the entry's "partSize" attribute to
 * PartSize (default and least 5242880 bytes), unless the entry already has one.
 */
public class MultipartUploadProvider implements StorageProvider {
   private static final int MIN_PART_SIZE = 5242880;
   private final StorageProvider provider;
   private final int partSize;

   public MultipartUploadProvider(StorageProvider provider, SettingsMap settings) {
      this.provider = provider;
      this.partSize = Math.max(MIN_PART_SIZE, settings.getIntValue("PartSize", MIN_PART_SIZE));
   }

   @Override
   public void upload(FileEntryImpl entry, InputStream content) throws DataProviderException {
      entry.setAttribute("partSize", String.valueOf(this.partSize), false);
      this.provider.upload(entry, content);
   }
}
