/*
 * Builds Cloud Storage and OAuth URLs, sends HTTP requests through one HttpClient, and turns error
 * answers into DataProviderExceptions. Authorized calls go from request to the private send, which
 * fetches the bearer token from getAccessToken. That method signs a JWT or uses a refresh token,
 * posts it through requestToken without a token, and caches the result on the connection settings.
 * upload makes either a single media POST or a resumable session; its chunks go through the
 * private send and are checked only when the loop stops. The Timeout property, in seconds, bounds
 * both connecting and each request.
 */
package RalteRo;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Base64;
import java.util.Map;

/**
 * Calls the Google Cloud Storage JSON API and Google's OAuth token endpoint for one connection,
 * signing in as its properties say. EndpointURL, when set, takes the place of every Google host.
 */
public class CloudStorageClient {
   private static final String STORAGE_HOST = "https://storage.googleapis.com";
   private static final String TOKEN_URL = "https://oauth2.googleapis.com/token";
   private static final String AUTHORIZATION_URL = "https://accounts.google.com/o/oauth2/auth";
   private static final String DEFAULT_SCOPE = "https://www.googleapis.com/auth/devstorage.full_control";
   /**
    * 256 KiB; resumable upload chunks other than the last are kept to multiples of this.
    */
   private static final int CHUNK_UNIT = 262144;
   /**
    * Source of every property and of the logger, and holder of the shared accessToken field that
    * getAccessToken fills.
    */
   private final ConnectionSettings connection;
   private final HttpClient http;

   public CloudStorageClient(ConnectionSettings connection) {
      this.connection = connection;
      HttpClient.Builder builder = HttpClient.newBuilder();
      // Seconds; zero or less sets no connect timeout.
      int timeout = StringUtils.toInt(connection.getSetting("Timeout"), 0);
      if (timeout > 0) {
         builder.connectTimeout(Duration.ofSeconds(timeout));
      }
      this.http = builder.build();
   }

   private String endpoint(String google) {
      String base = this.connection.getSetting("EndpointURL");
      if (StringUtils.isBlank(base)) {
         return google;
      }
      base = base.trim();
      return base.endsWith("/") ? base.substring(0, base.length() - 1) : base;
   }

   public String getStorageUrl() {
      return this.endpoint(STORAGE_HOST) + "/storage/v1";
   }

   public String getUploadUrl() {
      return this.endpoint(STORAGE_HOST) + "/upload/storage/v1";
   }

   public String getTokenUrl() {
      return StringUtils.isBlank(this.connection.getSetting("EndpointURL")) ? TOKEN_URL : this.endpoint(null) + "/token";
   }

   public String getAuthorizationUrl() {
      return StringUtils.isBlank(this.connection.getSetting("EndpointURL")) ? AUTHORIZATION_URL : this.endpoint(null) + "/o/oauth2/auth";
   }

   /**
    * The URL of a bucket (and an object in it) under the storage API.
    */
   public String objectUrl(String bucket, String object) {
      return this.getStorageUrl() + "/b/" + UrlEncoding.encode(bucket) + (object == null ? "" : "/o/" + UrlEncoding.encode(object));
   }

   /**
    * Lists one page of buckets; each of the project's buckets when ProjectId names it.
    */
   public String bucketListUrl(String query) throws DataProviderException {
      String project = this.connection.getSetting("ProjectId");
      if (StringUtils.isBlank(project)) {
         throw new DataProviderException("500", "The ProjectId connection property is required to list buckets.");
      }
      // The extra query goes after the project: with ProjectId p1 and query maxResults=1 the
      // result ends in /b?project=p1&maxResults=1.
      return this.getStorageUrl() + "/b?project=" + UrlEncoding.encode(project) + (StringUtils.isNullOrEmpty(query) ? "" : "&" + query);
   }

   /**
    * The named inputs that have a value, as query parameters a=1&b=2.
    */
   public static String query(PropertyMap inputs, String... names) {
      StringBuilder query = new StringBuilder();
      for (String name : names) {
         String value = inputs.get(name);
         if (!StringUtils.isNullOrEmpty(value)) {
            // Empty and null values are skipped, and "&" goes only between pairs: maxResults=10
            // with an empty pageToken gives "maxResults=10".
            query.append(query.length() == 0 ? "" : "&").append(name).append("=").append(UrlEncoding.encode(value));
         }
      }
      return query.toString();
   }

   public void testConnection() throws DataProviderException {
      // A one-bucket listing needs both a working token and ProjectId; any failure surfaces as the
      // exception from check.
      this.send("GET", this.bucketListUrl("maxResults=1"), null, null);
   }

   /**
    * Sends a request with the connection's token and reads the JSON answer (empty for none).
    */
   public DocumentNavigator send(String method, String url, String contentType, byte[] body) throws DataProviderException {
      // Authorized and checked, so an HTTP status of 300 or more throws before the body is parsed.
      HttpResponse<byte[]> response = this.request(method, url, contentType, body, true);
      DocumentNavigator document = new DocumentNavigator();
      document.load(new String(response.body(), StandardCharsets.UTF_8));
      return document;
   }

   /**
    * The bytes of an object (alt=media).
    */
   public byte[] download(String bucket, String object, String generation) throws DataProviderException {
      // A given generation fetches that version of the object instead of the current one.
      String url = this.objectUrl(bucket, object) + "?alt=media" + (StringUtils.isNullOrEmpty(generation) ? "" : "&generation=" + UrlEncoding.encode(generation));
      return this.request("GET", url, null, null, true).body();
   }

   /**
    * Uploads an object: in one request up to chunkSize bytes, else by resumable upload in chunks
    * of chunkSize rounded down to a multiple of 256 KiB.
    */
   public DocumentNavigator upload(String bucket, String name, String contentType, InputStream content, int chunkSize) throws DataProviderException {
      String type = StringUtils.defaultIfEmpty(contentType, "application/octet-stream");
      // Rounds down to a multiple of CHUNK_UNIT, with at least one unit: chunkSize 1,000,000 gives
      // 786,432, and 100,000 gives 262,144.
      int chunk = Math.max(CHUNK_UNIT, chunkSize / CHUNK_UNIT * CHUNK_UNIT);
      try {
         // Reading one byte past the larger limit shows whether the content fits a single request:
         // with chunkSize 1,000,000 it reads up to 1,000,001 bytes, and 1,000,000 bytes or fewer
         // go as one media upload.
         byte[] first = content.readNBytes(Math.max(chunkSize, chunk) + 1);
         String url = this.getUploadUrl() + "/b/" + UrlEncoding.encode(bucket) + "/o?name=" + UrlEncoding.encode(name);
         if (first.length <= chunkSize) {
            return this.parse(this.request("POST", url + "&uploadType=media", type, first, true));
         }
         byte[] metadata = ("{\"name\":" + DocumentNavigator.toJson(name) + ",\"contentType\":" + DocumentNavigator.toJson(type) + "}").getBytes(StandardCharsets.UTF_8);
         HttpResponse<byte[]> start = this.request("POST", url + "&uploadType=resumable", "application/json; charset=UTF-8", metadata, true);
         // Every chunk is PUT to the session URL from the Location header, so the upload cannot go
         // on without it.
         String session = start.headers().firstValue("Location").orElseThrow(() -> new DataProviderException("500", "The resumable upload returned no session URL."));
         byte[] buffer = first;
         long offset = 0;
         while (true) {
            // Tops the buffer up to chunk + 1 bytes; getting fewer means the stream has ended, so
            // the buffer holds the final piece and the total size is known.
            if (buffer.length <= chunk) {
               byte[] more = content.readNBytes(chunk + 1 - buffer.length);
               byte[] joined = java.util.Arrays.copyOf(buffer, buffer.length + more.length);
               System.arraycopy(more, 0, joined, buffer.length, more.length);
               buffer = joined;
            }
            boolean last = buffer.length <= chunk;
            int size = last ? buffer.length : chunk;
            String range = "bytes " + offset + "-" + (offset + size - 1) + "/" + (last ? String.valueOf(offset + size) : "*");
            HttpResponse<byte[]> response = this.send("PUT", session, type, java.util.Arrays.copyOf(buffer, size), range);
            offset += size;
            buffer = java.util.Arrays.copyOfRange(buffer, size, buffer.length);
            // Status 308 means the service wants more data; any other answer, or the final chunk,
            // ends the loop and goes through check, so an error status throws there.
            if (last || response.statusCode() != 308) {
               return this.parse(this.check(response));
            }
         }
      } catch (IOException e) {
         // Only failures reading the caller's stream land here; HTTP failures are already
         // DataProviderExceptions.
         throw new DataProviderException("500", "Error reading the content to upload: " + e.getMessage());
      }
   }

   private DocumentNavigator parse(HttpResponse<byte[]> response) throws DataProviderException {
      DocumentNavigator document = new DocumentNavigator();
      document.load(new String(response.body(), StandardCharsets.UTF_8));
      return document;
   }

   /**
    * Posts a form to the token endpoint (no bearer token) and reads the answer.
    */
   public DocumentNavigator requestToken(PropertyMap form) throws DataProviderException {
      StringBuilder body = new StringBuilder();
      // Fields with a null value are left out of the body.
      for (Map.Entry<String, String> entry : form.toMap().entrySet()) {
         if (entry.getValue() != null) {
            body.append(body.length() == 0 ? "" : "&").append(entry.getKey()).append("=").append(UrlEncoding.encode(entry.getValue()));
         }
      }
      // authorize is false so that the token call does not need a token itself, which would lead
      // back into getAccessToken.
      return this.parse(this.request("POST", this.getTokenUrl(), "application/x-www-form-urlencoded", body.toString().getBytes(StandardCharsets.UTF_8), false));
   }

   public HttpResponse<byte[]> request(String method, String url, String contentType, byte[] body, boolean authorize) throws DataProviderException {
      // Maps the flag onto the range argument of send: "" adds the bearer token without a
      // Content-Range, and null sends without Authorization.
      return this.check(this.send(method, url, contentType, body, authorize ? "" : null));
   }

   /**
    * Sends one request; range is the Content-Range of an upload chunk, "" for a plain call with the
    * token, null for a call without it.
    */
   private HttpResponse<byte[]> send(String method, String url, String contentType, byte[] body, String range) throws DataProviderException {
      HttpRequest.Builder builder = HttpRequest.newBuilder(URI.create(url)).method(method, body == null ? HttpRequest.BodyPublishers.noBody() : HttpRequest.BodyPublishers.ofByteArray(body));
      int timeout = StringUtils.toInt(this.connection.getSetting("Timeout"), 0);
      if (timeout > 0) {
         builder.timeout(Duration.ofSeconds(timeout));
      }
      if (contentType != null) {
         builder.header("Content-Type", contentType);
      }
      // getAccessToken runs here, so the first authorized request may first post to the token
      // endpoint.
      if (range != null) {
         builder.header("Authorization", "Bearer " + this.getAccessToken());
         if (range.length() > 0) {
            builder.header("Content-Range", range);
         }
      }
      this.log(2, LogCategory.HTTP_REQUEST, method + " " + url);
      try {
         HttpResponse<byte[]> response = this.http.send(builder.build(), HttpResponse.BodyHandlers.ofByteArray());
         this.log(2, LogCategory.HTTP_RESPONSE, "HTTP " + response.statusCode() + " " + method + " " + url);
         return response;
      } catch (IOException e) {
         // Network and I/O errors become code 500; HTTP error statuses are returned and left to
         // check.
         throw new DataProviderException("500", "The request to " + url + " failed: " + ErrorInfo.getMessage(e));
      } catch (InterruptedException e) {
         throw new DataProviderException("500", "The request to " + url + " was interrupted.");
      }
   }

   /**
    * Turns an error answer into a DataProviderException whose code is the HTTP status and whose
    * message is the service's own.
    */
   private HttpResponse<byte[]> check(HttpResponse<byte[]> response) throws DataProviderException {
      if (response.statusCode() < 300) {
         return response;
      }
      String text = new String(response.body(), StandardCharsets.UTF_8);
      String message = text;
      try {
         DocumentNavigator document = new DocumentNavigator();
         document.load(text);
         Object error = document.get("/json/error");
         // Storage errors nest their text under error.message; OAuth errors give
         // error_description, falling back to error itself as text.
         message = error instanceof Map ? DocumentNavigator.text(((Map)error).get("message")) : StringUtils.defaultIfNull(DocumentNavigator.text(document.get("/json/error_description")), DocumentNavigator.text(error));
      } catch (DataProviderException e) {
         // not JSON: the body text is the message
      }
      // When no message can be read, the text becomes "HTTP " plus the status; the exception code
      // is the status, such as "403".
      throw new DataProviderException(String.valueOf(response.statusCode()), StringUtils.defaultIfEmpty(message, "HTTP " + response.statusCode()));
   }

   private void log(int level, LogCategory category, String message) {
      if (this.connection.getLogger() != null) {
         this.connection.getLogger().log(level, category, message);
      }
   }

   /**
    * The bearer token: OAuthAccessToken as given, else one obtained once per connection with a
    * service-account key (AuthScheme OAuthJWT, or Auto with OAuthJWTCert) or a refresh token.
    */
   public String getAccessToken() throws DataProviderException {
      String token = this.connection.getSetting("OAuthAccessToken");
      if (!StringUtils.isBlank(token)) {
         return token;
      }
      // The obtained token is stored on the connection settings, so every client sharing those
      // settings reuses it; OAuthAccessToken is checked first and takes precedence over it.
      if (this.connection.accessToken != null) {
         return this.connection.accessToken;
      }
      String scheme = StringUtils.defaultIfEmpty(this.connection.getSetting("AuthScheme"), "Auto");
      String cert = this.connection.getSetting("OAuthJWTCert");
      PropertyMap form = new PropertyMap();
      // Auto uses the JWT grant only when OAuthJWTCert is set and otherwise uses the refresh-token
      // grant. OAuthJWT uses the JWT grant in every case, and signedAssertion throws when the cert
      // is blank.
      if (scheme.equalsIgnoreCase("OAuthJWT") || scheme.equalsIgnoreCase("Auto") && !StringUtils.isBlank(cert)) {
         form.set("grant_type", "urn:ietf:params:oauth:grant-type:jwt-bearer");
         form.set("assertion", this.signedAssertion(cert));
      } else if (!StringUtils.isBlank(this.connection.getSetting("OAuthRefreshToken"))) {
         form.set("grant_type", "refresh_token");
         form.set("refresh_token", this.connection.getSetting("OAuthRefreshToken"));
         form.set("client_id", this.connection.getSetting("OAuthClientId"));
         form.set("client_secret", this.connection.getSetting("OAuthClientSecret"));
      } else {
         throw new DataProviderException("401", "No credentials were given: set OAuthAccessToken, OAuthJWTCert or OAuthRefreshToken (with OAuthClientId and OAuthClientSecret).");
      }
      // A missing access_token leaves the field null, so the next call asks again instead of
      // reusing a failure.
      this.connection.accessToken = DocumentNavigator.text(this.requestToken(form).get("/json/access_token"));
      if (this.connection.accessToken == null) {
         throw new DataProviderException("401", "The token endpoint returned no access token.");
      }
      return this.connection.accessToken;
   }

   /**
    * A JWT (RS256) for the service account, as the JWT bearer grant of RFC 7523 wants it. A
    * GOOGLEJSON key store is upgraded first; a service-account JSON key (file or text) gives the
    * private key and the issuer, other key stores take the issuer from OAuthJWTIssuer.
    */
   private String signedAssertion(String cert) throws DataProviderException {
      if (StringUtils.isBlank(cert)) {
         throw new DataProviderException("401", "OAuthJWTCert is required when AuthScheme is OAuthJWT.");
      }
      String type = this.connection.getSetting("OAuthJWTCertType");
      if (StringUtils.equalsIgnoreCase(type, "GOOGLEJSON") || StringUtils.equalsIgnoreCase(type, "GOOGLEJSONBLOB")) {
         // Converting a GOOGLEJSON key store can change OAuthJWTCertType, so the type is read
         // again before choosing how to load the key.
         GoogleAuthConfig.upgradeGoogleJsonKeyStore(new ProviderContext(this.connection, null, new RequestContext(this.connection), new PropertyMap()), null);
         type = this.connection.getSetting("OAuthJWTCertType");
      }
      String key = cert;
      String issuer = this.connection.getSetting("OAuthJWTIssuer");
      int keyType = StringUtils.keyTypeFor(type);
      // A blank type or use_google_json_key reads a service-account JSON key. It comes from a file
      // when the type is PEMKEY_FILE or when the type is blank and the cert is a file path, and
      // from the cert text otherwise. Its private_key and client_email then replace the cert and
      // OAuthJWTIssuer.
      if (StringUtils.toBoolean(this.connection.getSetting("use_google_json_key"), false) || StringUtils.isBlank(type)) {
         DocumentNavigator json = new DocumentNavigator();
         try {
            json.load(StringUtils.equalsIgnoreCase(type, "PEMKEY_FILE") || StringUtils.isBlank(type) && StringUtils.isFilePath(cert) ? StringUtils.readFile(cert) : cert);
         } catch (IOException e) {
            throw new DataProviderException("500", "Unable to read the OAuthJWTCert file: " + e.getMessage());
         }
         key = json.get("/json/private_key") == null ? "" : json.get("/json/private_key").toString();
         issuer = DocumentNavigator.text(json.get("/json/client_email"));
         keyType = StringUtils.keyTypeFor("PEMKEY_BLOB");
      } else if (keyType < 0) {
         throw new DataProviderException("500", "The OAuthJWTCertType value '" + type + "' is invalid.");
      }
      long now = System.currentTimeMillis() / 1000;
      String subject = this.connection.getSetting("OAuthJWTSubject");
      // The audience is the token URL, so EndpointURL changes aud as well; the assertion lasts one
      // hour from iat, and sub appears only when OAuthJWTSubject is set.
      String claims = "{\"iss\":" + DocumentNavigator.toJson(issuer) + ",\"scope\":" + DocumentNavigator.toJson(StringUtils.defaultIfEmpty(this.connection.getSetting("Scope"), DEFAULT_SCOPE)) + ",\"aud\":" + DocumentNavigator.toJson(this.getTokenUrl()) + ",\"iat\":" + now + ",\"exp\":" + (now + 3600) + (StringUtils.isBlank(subject) ? "" : ",\"sub\":" + DocumentNavigator.toJson(subject)) + "}";
      Base64.Encoder base64 = Base64.getUrlEncoder().withoutPadding();
      // Header and claims are base64url without padding and joined by "."; the RSA signature over
      // that text is appended as a third part of the same kind.
      String unsigned = base64.encodeToString("{\"alg\":\"RS256\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8)) + "." + base64.encodeToString(claims.getBytes(StandardCharsets.UTF_8));
      // OAuthJWTCertSubject defaults to "*" when empty.
      byte[] signature = CryptoUtil.rsaSign(unsigned, keyType, key, this.connection.getSetting("OAuthJWTCertPassword"), StringUtils.defaultIfEmpty(this.connection.getSetting("OAuthJWTCertSubject"), "*"));
      return unsigned + "." + base64.encodeToString(signature);
   }
}
