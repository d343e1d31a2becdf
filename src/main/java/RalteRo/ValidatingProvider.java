/*
 * Checks an upload's entry and content and then passes the same call on to the wrapped provider.
 * Each refusal throws DataProviderException with code "400", so the wrapped provider never sees
 * the call.
 */
package RalteRo;

import java.io.InputStream;

/**
 * Refuses an upload that cannot name its target, or a file without content, before any request.
 */
public class ValidatingProvider implements StorageProvider {
   private final StorageProvider provider;

   public ValidatingProvider(StorageProvider provider, SettingsMap settings, Callback callback) {
      this.provider = provider;
   }

   @Override
   public void upload(FileEntryImpl entry, InputStream content) throws DataProviderException {
      // This check runs first, so the file check below can call the entry's methods without a null
      // entry.
      if (entry == null || StringUtils.isNullOrEmpty(entry.getSourceId()) || StringUtils.isNullOrEmpty(entry.getPath())) {
         throw new DataProviderException("400", "An upload needs a bucket and an object path.");
      }
      // Content is required only when isFile is true; an entry whose isFile is false may pass
      // null.
      if (entry.isFile() && content == null) {
         throw new DataProviderException("400", "No content was given for the file " + entry.getPath() + ".");
      }
      this.provider.upload(entry, content);
   }
}
