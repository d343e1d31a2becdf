/*
 * A stand-in for the SharePoint REST provider: the service cannot be reached here, so every call is refused.
 */
package RalteRo;

class SharePointRestProvider extends UnreachableProvider {
   static StorageSourceType[] getSourceTypes() {
      return new StorageSourceType[]{StorageSourceType.SHARE_POINT_REST};
   }

   SharePointRestProvider(SettingsMap settings, Callback callback) {
      super("SharePoint REST");
   }
}
