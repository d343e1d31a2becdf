/*
 * A stand-in for the provider of the custom S3 service: the service cannot be reached here, so every call is refused.
 */
package RalteRo;

class CustomS3Provider extends UnreachableProvider {
   static StorageSourceType[] getSourceTypes() {
      return new StorageSourceType[]{StorageSourceType.CUSTOM_S3_SERVICE};
   }

   CustomS3Provider(SettingsMap settings, Callback callback) {
      super("The custom S3 service");
   }
}
