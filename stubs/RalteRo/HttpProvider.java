/*
 * A stand-in for the HTTP provider: the service cannot be reached here, so every call is refused.
 */
package RalteRo;

class HttpProvider extends UnreachableProvider {
   static StorageSourceType[] getSourceTypes() {
      return new StorageSourceType[]{StorageSourceType.HTTP, StorageSourceType.HTTPS};
   }

   HttpProvider(SettingsMap settings, Callback callback) {
      super("HTTP");
   }
}
