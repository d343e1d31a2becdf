/*
 * A stand-in for the FTP provider: the service cannot be reached here, so every call is refused.
 */
package RalteRo;

class FtpProvider extends UnreachableProvider {
   static StorageSourceType[] getSourceTypes() {
      return new StorageSourceType[]{StorageSourceType.FTP, StorageSourceType.FTPS};
   }

   FtpProvider(SettingsMap settings, Callback callback) {
      super("FTP");
   }
}
