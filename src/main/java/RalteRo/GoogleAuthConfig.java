/*
 * Holds Google OAuth operations for a provider: a static settings upgrade for JSON key store
 * types, building the consent page URL, and exchanging a code or refresh token at the token
 * endpoint. The two OAuth methods read inputs from the request item and take client credentials
 * from the connection settings. Each writes its results as outputs and commits a single row. The
 * static XML strings describe a namespace and two inputs.
 */
package RalteRo;

public class GoogleAuthConfig extends OperationsBase {
   public static String namespaceXml = "<ns prefix='ggl' name='http://www.vendor.example/ns?GoogleauthOps/v1/' />";
   public static String emailInputXml = "<input name=email            desc='The email adress used to authenticate with Google. ClientLogin required parameter.' />";
   public static String passwordInputXml = "<input name=password         desc='The password used to authenticate with Google. ClientLogin required parameter.' />";

   // Maps the Google JSON key store types to the matching PEM key store types.
   public static void upgradeGoogleJsonKeyStore(ProviderContext context, ProviderHandler handler) throws DataProviderException {
      PropertyMap settings = context.getSettings();
      // Values from the connection string are merged into the settings before the store type is
      // read.
      StringUtils.parseInto(context.getConnectionString(), settings, false);
      String storeType = settings.get("jwt_cert_store_type");
      // The match ignores case. GOOGLEJSON becomes PEMKEY_FILE and GOOGLEJSONBLOB becomes
      // PEMKEY_BLOB, each with use_google_json_key set to true. Any other type is left as it is,
      // but the settings are still saved.
      if (StringUtils.equalsIgnoreCase(storeType, "GOOGLEJSON")) {
         settings.set("jwt_cert_store_type", "PEMKEY_FILE");
         settings.set("use_google_json_key", "true");
      } else if (StringUtils.equalsIgnoreCase(storeType, "GOOGLEJSONBLOB")) {
         settings.set("jwt_cert_store_type", "PEMKEY_BLOB");
         settings.set("use_google_json_key", "true");
      }

      context.saveSettings(handler, settings);
   }

   /**
    * GetOAuthAuthorizationURL: the consent page URL for the client, callback, scope, prompt, access
    * type and state given.
    */
   public void getOAuthAuthorizationURL(ProviderContext context) throws DataProviderException {
      RequestContext item = context.getItem();
      StringBuilder url = new StringBuilder(new CloudStorageClient(context.getConnection()).getAuthorizationUrl());
      // A missing client id gives an empty client_id rather than the text null.
      url.append("?client_id=").append(UrlEncoding.encode(StringUtils.defaultIfNull(context.getConnection().getSetting("OAuthClientId"), "")));
      // response_type defaults to code and is always lowercased.
      url.append("&response_type=").append(StringUtils.toLowerCase(StringUtils.defaultIfEmpty(item.getValue("response_type"), "code")));
      // Each pair maps a query parameter to the item input it reads, and empty inputs are left
      // out. For example, Prompt "CONSENT" and AccessType "Offline" become prompt=consent and
      // access_type=offline, while redirect_uri, scope and state keep their case.
      for (String[] parameter : new String[][]{{"redirect_uri", "CallbackURL"}, {"scope", "Scope"}, {"prompt", "Prompt"}, {"access_type", "AccessType"}, {"state", "State"}}) {
         String value = item.getValue(parameter[1]);
         if (!StringUtils.isNullOrEmpty(value)) {
            boolean lower = parameter[0].equals("prompt") || parameter[0].equals("access_type");
            url.append("&").append(parameter[0]).append("=").append(UrlEncoding.encode(lower ? StringUtils.toLowerCase(value) : value));
         }
      }
      item.setOutput("URL", url.toString());
      item.commitRow();
   }

   /**
    * GetOAuthAccessToken (grant CODE: the Verifier of the consent page) and RefreshOAuthAccessToken
    * (grant REFRESH): exchanges at the token endpoint and outputs the tokens.
    */
   public void getOAuthAccessToken(ProviderContext context) throws DataProviderException {
      RequestContext item = context.getItem();
      ConnectionSettings connection = context.getConnection();
      PropertyMap form = new PropertyMap();
      String refreshToken = item.getValue("OAuthRefreshToken");
      // Any grant_type other than REFRESH (case ignored), including none, takes the
      // authorization-code path, and that path requires a Verifier.
      if (StringUtils.equalsIgnoreCase(item.getValue("grant_type"), "REFRESH")) {
         form.set("grant_type", "refresh_token");
         form.set("refresh_token", refreshToken);
      } else {
         if (StringUtils.isNullOrEmpty(item.getValue("Verifier"))) {
            // The message names AuthMode, shown as WEB when that input is empty.
            throw new DataProviderException("500", "The Verifier returned to the CallbackURL of GetOAuthAuthorizationURL is required to get an access token (AuthMode " + StringUtils.defaultIfEmpty(item.getValue("AuthMode"), "WEB") + ").");
         }
         form.set("grant_type", "authorization_code");
         form.set("code", item.getValue("Verifier"));
         form.set("redirect_uri", item.getValue("CallbackURL"));
      }
      form.set("client_id", connection.getSetting("OAuthClientId"));
      form.set("client_secret", connection.getSetting("OAuthClientSecret"));
      DocumentNavigator answer = new CloudStorageClient(connection).requestToken(form);
      item.setOutput("OAuthAccessToken", DocumentNavigator.text(answer.get("/json/access_token")));
      // When the response has no refresh token, the one given as input is output again, so a
      // refresh keeps the old token.
      item.setOutput("OAuthRefreshToken", StringUtils.defaultIfNull(DocumentNavigator.text(answer.get("/json/refresh_token")), refreshToken));
      item.setOutput("ExpiresIn", DocumentNavigator.text(answer.get("/json/expires_in")));
      item.commitRow();
   }
}
