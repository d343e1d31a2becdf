/*
 * Wraps another storage provider and logs each upload through the callback. It writes a level-2
 * line before the upload and one after it with the elapsed milliseconds. A failed upload gets a
 * level-1 line with the exception's code and message instead.
 */
package RalteRo;

import java.io.InputStream;

/**
 * Logs each upload, its time and its failure to the connection's log.
 */
public class LoggingProvider implements StorageProvider {
   private final StorageProvider provider;
   private final SettingsMap settings;
   private final Callback callback;

   public LoggingProvider(StorageProvider provider, SettingsMap settings, Callback callback) {
      this.provider = provider;
      this.settings = settings;
      this.callback = callback;
   }

   @Override
   public void upload(FileEntryImpl entry, InputStream content) throws DataProviderException {
      long start = System.currentTimeMillis();
      this.callback.log(2, "Uploading to " + this.settings.getUri() + ".");
      try {
         this.provider.upload(entry, content);
      } catch (DataProviderException e) {
         this.callback.log(1, "Upload to " + this.settings.getUri() + " failed: [" + e.getCode() + "] " + e.getMessage());
         // Rethrown after logging so the caller still sees the failure, and no completion line is
         // written for it.
         throw e;
      }
      this.callback.log(2, "Uploaded to " + this.settings.getUri() + " in " + (System.currentTimeMillis() - start) + " ms.");
   }
}
