/*
 * A stand-in for the Box provider: the service cannot be reached here, so every call is refused.
 */
package RalteRo;

class BoxProvider extends UnreachableProvider {
   static StorageSourceType[] getSourceTypes() {
      return new StorageSourceType[]{StorageSourceType.BOX};
   }

   BoxProvider(SettingsMap settings, Callback callback) {
      super("Box");
   }
}
