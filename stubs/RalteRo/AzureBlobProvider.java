/*
 * A stand-in for the Azure Blob Storage provider: the service cannot be reached here, so every call is refused.
 */
package RalteRo;

class AzureBlobProvider extends UnreachableProvider {
   static StorageSourceType[] getSourceTypes() {
      return new StorageSourceType[]{StorageSourceType.AZURE_BLOB, StorageSourceType.ABFS, StorageSourceType.ABFSS, StorageSourceType.ADL};
   }

   AzureBlobProvider(SettingsMap settings, Callback callback) {
      super("Azure Blob Storage");
   }
}
