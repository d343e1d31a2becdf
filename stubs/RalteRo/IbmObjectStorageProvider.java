/*
 * A stand-in for the IBM Cloud Object Storage provider: the service cannot be reached here, so every call is refused.
 */
package RalteRo;

class IbmObjectStorageProvider extends UnreachableProvider {
   static StorageSourceType[] getSourceTypes() {
      return new StorageSourceType[]{StorageSourceType.IBM_OBJECT_STORAGE};
   }

   IbmObjectStorageProvider(SettingsMap settings, Callback callback) {
      super("IBM Cloud Object Storage");
   }
}
