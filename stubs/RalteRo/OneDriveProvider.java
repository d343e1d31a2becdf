/*
 * A stand-in for the OneDrive provider: the service cannot be reached here, so every call is refused.
 */
package RalteRo;

class OneDriveProvider extends UnreachableProvider {
   static StorageSourceType[] getSourceTypes() {
      return new StorageSourceType[]{StorageSourceType.ONE_DRIVE};
   }

   OneDriveProvider(SettingsMap settings, Callback callback) {
      super("OneDrive");
   }
}
