/*
 * A stand-in for the SFTP provider: the service cannot be reached here, so every call is refused.
 */
package RalteRo;

class SftpProvider extends UnreachableProvider {
   static StorageSourceType[] getSourceTypes() {
      return new StorageSourceType[]{StorageSourceType.SFTP};
   }

   SftpProvider(SettingsMap settings, Callback callback) {
      super("SFTP");
   }
}
