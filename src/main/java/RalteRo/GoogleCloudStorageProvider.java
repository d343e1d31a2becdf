package RalteRo;

import java.io.InputStream;

/**
 * The provider of gs:// sources: uploads go to the Google Cloud Storage JSON API of the connection
 * the settings belong to, in one request up to ChunkSizeB bytes and by resumable upload above.
 */
public class GoogleCloudStorageProvider implements StorageProvider {
   private final SettingsMap settings;

   public static StorageSourceType[] getSourceTypes() {
      return new StorageSourceType[]{StorageSourceType.GOOGLE_CLOUD_STORAGE};
   }

   public GoogleCloudStorageProvider(SettingsMap settings, Callback callback) {
      this.settings = settings;
   }

   @Override
   public void upload(FileEntryImpl entry, InputStream content) throws DataProviderException {
      if (!(this.settings.getConnection() instanceof ConnectionSettings)) {
         throw new DataProviderException("400", "The gs:// source " + this.settings.getUri() + " has no connection to upload through.");
      }
      CloudStorageClient client = new CloudStorageClient((ConnectionSettings)this.settings.getConnection());
      client.upload(entry.getSourceId(), entry.getPath(), entry.getAttribute("contentType"), content, this.settings.getIntValue("ChunkSizeB", 5242880));
   }
}
