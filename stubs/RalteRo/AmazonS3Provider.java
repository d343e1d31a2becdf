/*
 * A stand-in for the Amazon S3 provider: the service cannot be reached here, so every call is refused.
 */
package RalteRo;

class AmazonS3Provider extends UnreachableProvider {
   static StorageSourceType[] getSourceTypes() {
      return new StorageSourceType[]{StorageSourceType.AMAZON_S3};
   }

   AmazonS3Provider(SettingsMap settings, Callback callback) {
      super("Amazon S3");
   }
}
