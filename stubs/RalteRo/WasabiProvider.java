/*
 * A stand-in for the Wasabi provider: the service cannot be reached here, so every call is refused.
 */
package RalteRo;

class WasabiProvider extends UnreachableProvider {
   static StorageSourceType[] getSourceTypes() {
      return new StorageSourceType[]{StorageSourceType.WASABI};
   }

   WasabiProvider(SettingsMap settings, Callback callback) {
      super("Wasabi");
   }
}
