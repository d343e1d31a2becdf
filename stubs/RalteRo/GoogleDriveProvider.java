/*
 * A stand-in for the Google Drive provider: the service cannot be reached here, so every call is refused.
 */
package RalteRo;

class GoogleDriveProvider extends UnreachableProvider {
   static StorageSourceType[] getSourceTypes() {
      return new StorageSourceType[]{StorageSourceType.GOOGLE_DRIVE};
   }

   GoogleDriveProvider(SettingsMap settings, Callback callback) {
      super("Google Drive");
   }
}
