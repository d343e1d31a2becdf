package RalteRo;

import java.io.InputStream;

/**
 * Repeats a call once when the service refused the access token (401): the provider signs in
 * anew on its next call. The content is sent again only when it can be reset to its start.
 */
public class TokenRefreshProvider implements StorageProvider {
   private final StorageProvider provider;
   private final Callback callback;

   public TokenRefreshProvider(StorageProvider provider, Callback callback, SettingsMap settings) {
      this.provider = provider;
      this.callback = callback;
   }

   @Override
   public void upload(FileEntryImpl entry, InputStream content) throws DataProviderException {
      InputStream body = RetryingProvider.markStart(content);
      try {
         this.provider.upload(entry, body);
      } catch (DataProviderException e) {
         if (!"401".equals(e.getCode()) || !RetryingProvider.rewind(body)) {
            throw e;
         }
         this.callback.log(2, "The access token was refused; uploading " + entry.getPath() + " again with a new one.");
         this.provider.upload(entry, body);
      }
   }
}
