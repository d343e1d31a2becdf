package RalteRo;

public class GoogleAuthConfig extends OperationsBase {
   public static String namespaceXml = "<ns prefix='ggl' name='http://www.vendor.example/ns?GoogleauthOps/v1/' />";
   public static String emailInputXml = "<input name=email            desc='The email adress used to authenticate with Google. ClientLogin required parameter.' />";
   public static String passwordInputXml = "<input name=password         desc='The password used to authenticate with Google. ClientLogin required parameter.' />";

   // Maps the Google JSON key store types to the matching PEM key store types.
   public static void upgradeGoogleJsonKeyStore(ProviderContext context, ProviderHandler handler) throws DataProviderException {
      PropertyMap settings = context.getSettings();
      // The connection string is parsed into the settings first, so a store type given there is
      // also seen and rewritten.
      StringUtils.parseInto(context.getConnectionString(), settings, false);
      String storeType = settings.get("jwt_cert_store_type");
      if (StringUtils.equalsIgnoreCase(storeType, "GOOGLEJSON")) {
         settings.set("jwt_cert_store_type", "PEMKEY_FILE");
         settings.set("use_google_json_key", "true");
      } else if (StringUtils.equalsIgnoreCase(storeType, "GOOGLEJSONBLOB")) {
         settings.set("jwt_cert_store_type", "PEMKEY_BLOB");
         settings.set("use_google_json_key", "true");
      }

      // Settings are saved even when the store type matched neither value, which persists the
      // parsed connection-string values.
      context.saveSettings(handler, settings);
   }
}
