/*
 * A stand-in for the Oracle Cloud Storage provider: the service cannot be reached here, so every call is refused.
 */
package RalteRo;

class OracleCloudProvider extends UnreachableProvider {
   static StorageSourceType[] getSourceTypes() {
      return new StorageSourceType[]{StorageSourceType.ORACLE_CLOUD_STORAGE};
   }

   OracleCloudProvider(SettingsMap settings, Callback callback) {
      super("Oracle Cloud Storage");
   }
}
