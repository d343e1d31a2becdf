/*
 * A stand-in for the Dropbox provider: the service cannot be reached here, so every call is refused.
 */
package RalteRo;

class DropboxProvider extends UnreachableProvider {
   static StorageSourceType[] getSourceTypes() {
      return new StorageSourceType[]{StorageSourceType.DROPBOX};
   }

   DropboxProvider(SettingsMap settings, Callback callback) {
      super("Dropbox");
   }
}
