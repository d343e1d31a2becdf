/*
 * A stand-in base for the providers of the storage services that cannot be reached here: every
 * call is refused with an error naming the service. Only Google Cloud Storage has a real provider.
 */
package RalteRo;

import java.io.InputStream;

abstract class UnreachableProvider implements StorageProvider {
   private final String service;

   UnreachableProvider(String service) {
      this.service = service;
   }

   @Override
   public void upload(FileEntryImpl entry, InputStream content) throws DataProviderException {
      // 501, not 500: the refusal is final, so RetryingProvider must not repeat it.
      throw new DataProviderException("501", this.service + " cannot be reached here: this build has only a stand-in for it.");
   }
}
