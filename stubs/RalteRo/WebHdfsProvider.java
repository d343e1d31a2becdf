/*
 * A stand-in for the WebHDFS provider: the service cannot be reached here, so every call is refused.
 */
package RalteRo;

class WebHdfsProvider extends UnreachableProvider {
   static StorageSourceType[] getSourceTypes() {
      return new StorageSourceType[]{StorageSourceType.WEBHDFS, StorageSourceType.WEBHDFSS};
   }

   WebHdfsProvider(SettingsMap settings, Callback callback) {
      super("WebHDFS");
   }
}
