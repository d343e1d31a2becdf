/*
 * A stand-in for the SharePoint provider: the service cannot be reached here, so every call is refused.
 */
package RalteRo;

class SharePointProvider extends UnreachableProvider {
   static StorageSourceType[] getSourceTypes() {
      return new StorageSourceType[]{StorageSourceType.SHARE_POINT};
   }

   SharePointProvider(SettingsMap settings, Callback callback) {
      super("SharePoint");
   }
}
