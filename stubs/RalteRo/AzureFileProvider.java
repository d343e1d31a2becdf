/*
 * A stand-in for the Azure Files provider: the service cannot be reached here, so every call is refused.
 */
package RalteRo;

class AzureFileProvider extends UnreachableProvider {
   static StorageSourceType[] getSourceTypes() {
      return new StorageSourceType[]{StorageSourceType.AZURE_FILE};
   }

   AzureFileProvider(SettingsMap settings, Callback callback) {
      super("Azure Files");
   }
}
