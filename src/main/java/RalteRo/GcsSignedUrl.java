/*
 * Produces a signed Cloud Storage URL. Call sign or initialize, then getSignedUrl. Any
 * setExpiresSeconds, setDateTime or setDate call must come before signing. initialize fixes the
 * path, method and timestamp, then buildUrl loads credentials, which choose HMAC or RSA signing.
 * It then builds a canonical text, hashes it into a string-to-sign, and signs that. Signing has
 * side effects on shared state: the query string grows by the x-goog parameters, a host entry is
 * added to the caller's header table, and credentialScope is filled in. The finished URL is the
 * host, the path, the extended query and the signature.
 */
package RalteRo;

import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Hashtable;

public class GcsSignedUrl {
   private String algorithm;
   private String accessKey;
   private String service;
   private String requestType;
   private String region;
   private RequestContext request;
   private String httpMethod;
   private String path;
   private String query;
   private Hashtable headers;
   private String timestamp;
   private String datestamp;
   private String credentialScope;
   private String signedUrl;
   private String secret;
   /**
    * Written as x-goog-expires exactly as stored; setExpiresSeconds bounds it.
    */
   private int expiresSeconds;
   /**
    * Set only on the RSA paths; it tells rsaSign how to read secret.
    */
   private int keyType;
   private ConnectionProperties connection;

   public GcsSignedUrl() {
      // Default only; loadCredentials always sets the algorithm again before signing.
      this.algorithm = "GOOG4-RSA-SHA256";
      this.service = "storage";
      this.requestType = "goog4_request";
      this.region = "auto";
   }

   public void sign(RequestContext request, String httpMethod, String bucketName, String objectName, String query, Hashtable headers) throws DataProviderException, NoSuchAlgorithmException {
      // Each segment of the object name is percent-encoded and the slashes kept, e.g. bucket "b"
      // and object "dir/a b.txt" give "/b/dir/a%20b.txt".
      StringBuilder pathName = new StringBuilder("/").append(bucketName);
      for (String segment : objectName.split("/", -1)) {
         pathName.append("/").append(UrlEncoding.encode(segment));
      }
      this.initialize(request, httpMethod, pathName.toString(), query, headers);
   }

   public void initialize(RequestContext request, String httpMethod, String path, String query, Hashtable headers) throws DataProviderException {
      this.request = request;
      // Both loadCredentials and rsaSignature read this connection, so it must be set before
      // buildUrl runs.
      this.connection = (ConnectionProperties)this.request.getObject("connection");
      if (!StringUtils.startsWith(path, "/", false)) {
         path = "/" + path;
      }

      // A test file in use means a fixed timestamp, so signatures stay reproducible
      if (!StringUtils.isNullOrEmpty(this.request.getProperty("__httptestfile"))) {
         this.timestamp = "20230206T134743Z";
         this.datestamp = "20230206";
      } else if (StringUtils.isNullOrEmpty(this.timestamp)) {
         FileUtil datetime = (new FileUtil()).toUtc();
         this.timestamp = StringUtils.formatDate(datetime.getDate(), "yyyyMMdd'T'HHmmss'Z'");
         this.datestamp = StringUtils.formatDate(datetime.getDate(), "yyyyMMdd");
      }

      // "get" becomes "GET"; the method is the first line of the hashed canonical text.
      this.httpMethod = StringUtils.toUpperCase(httpMethod);
      this.path = path;
      this.query = StringUtils.defaultIfNull(query, "");
      this.headers = headers;
      this.buildUrl();
   }

   private void buildUrl() throws DataProviderException {
      // Must come first: signature() reads the algorithm, secret and access key that this call
      // sets.
      this.loadCredentials();
      String signature = this.signature();
      StringBuilder url = new StringBuilder();
      url.append("https://").append("storage.googleapis.com");
      url.append(this.path);
      // By now query also holds the x-goog parameters added while signing, so they appear before
      // the signature.
      url.append("?").append(this.query);
      url.append("&X-Goog-Signature=").append(signature);
      this.signedUrl = url.toString();
   }

   private String stringToSign() {
      StringBuilder text = new StringBuilder();
      // Computed before credentialScope is appended, because building the query inside this call
      // is what sets credentialScope; in the other order null would be appended.
      String canonicalRequestHash = this.canonicalRequestHash();
      text.append(this.algorithm).append("\n");
      text.append(this.timestamp).append("\n");
      text.append(this.credentialScope).append("\n");
      text.append(canonicalRequestHash);
      return text.toString();
   }

   private String canonicalRequestHash() {
      StringBuilder canonical = new StringBuilder();
      // This writes into the caller's table, so host is always among the signed headers.
      this.headers.put("host", "storage.googleapis.com");
      // The sorted keys fix both the header line order and the signed-header list, e.g.
      // "content-type;host".
      String[] signedHeaders = StringUtils.sortedKeys(this.headers);
      canonical.append(this.httpMethod).append("\n");
      canonical.append(this.path).append("\n");
      canonical.append(this.buildQueryParams(signedHeaders)).append("\n");
      if (this.headers.size() != 0) {
         StringBuilder signedHeaderString = new StringBuilder();

         for(String header : signedHeaders) {
            canonical.append(StringUtils.toLowerCase(header) + ":" + this.headers.get(header)).append("\n");
            signedHeaderString.append(signedHeaderString.length() == 0 ? StringUtils.toLowerCase(header) : ";" + StringUtils.toLowerCase(header));
         }

         canonical.append("\n");
         canonical.append(signedHeaderString.toString()).append("\n");
      } else {
         canonical.append("\n\n");
      }

      canonical.append("UNSIGNED-PAYLOAD");
      // The text hashed here is method, path, query, header lines, a blank line, the signed-header
      // list and UNSIGNED-PAYLOAD, joined by newlines.
      return this.sha256Hex(canonical.toString());
   }

   /**
    * Adds the x-goog parameters to this.query itself, sorts it and returns it. buildUrl then reuses the
    * same grown query, so the signed and sent query strings match.
    */
   private String buildQueryParams(String[] headerNames) {
      StringBuilder paramString = new StringBuilder();
      if (!StringUtils.isNullOrEmpty(this.query)) {
         // A query of "a=1" becomes "a=1&x-goog-algorithm=…"; an empty query gets no leading "&".
         paramString.append("&");
      }

      paramString.append("x-goog-algorithm=").append(UrlEncoding.encode(this.algorithm));
      // The credential is the access key, an encoded slash, and the scope
      // date/region/service/request-type. Computing the scope here also stores it for
      // stringToSign.
      paramString.append("&x-goog-credential=").append(UrlEncoding.encode(this.accessKey)).append("%2F").append(UrlEncoding.encode(this.credentialScopeValue()));
      paramString.append("&x-goog-date=").append(UrlEncoding.encode(this.timestamp));
      paramString.append("&x-goog-expires=").append(this.expiresSeconds);
      paramString.append("&x-goog-signedheaders=");
      int i = 0;

      for(String header : headerNames) {
         paramString.append(i != 0 ? "%3B" : "").append(UrlEncoding.encode(header));
         ++i;
      }

      // The canonical query is sorted by parameter name; the URL carries it in the same order.
      String[] params = (this.query + paramString).split("&");
      Arrays.sort(params, Comparator.comparing((String param) -> param.split("=", 2)[0]));
      this.query = String.join("&", params);
      return this.query;
   }

   private String credentialScopeValue() {
      StringBuilder scope = new StringBuilder();
      scope.append(this.datestamp);
      scope.append("/").append(this.region);
      scope.append("/").append(this.service);
      scope.append("/").append(this.requestType);
      this.credentialScope = scope.toString();
      return this.credentialScope;
   }

   private String signature() throws DataProviderException {
      String stringToSign = this.stringToSign();
      // The HMAC result is already encoded text; the RSA path encodes the raw signature bytes.
      return StringUtils.equalsIgnoreCase(this.algorithm, "GOOG4-HMAC-SHA256") ? this.hmacSignature(stringToSign) : StringUtils.bytesToString(ByteEncoding.encode(this.rsaSignature(stringToSign), ByteEncoding.HEX));
   }

   private byte[] rsaSignature(String requestToSign) throws DataProviderException {
      String password = this.connection.getProperty("OAuthJWTCertPassword");
      String certSubject = StringUtils.defaultIfEmpty(this.connection.getProperty("OAuthJWTSubject"), "*");
      return CryptoUtil.rsaSign(requestToSign, this.keyType, this.secret, password, certSubject);
   }

   private String hmacSignature(String requestToSign) throws DataProviderException {
      // Key chain: each HMAC takes the previous result as key, hashing in turn the datestamp,
      // region, service, request type and finally the string-to-sign.
      String kSecret = "GOOG4" + this.secret;
      String kDate = this.hmacSha256(this.datestamp, kSecret);
      String kRegion = this.hmacSha256(this.region, kDate);
      String kService = this.hmacSha256(this.service, kRegion);
      String kSigning = this.hmacSha256(this.requestType, kService);
      String signedPayload = this.hmacSha256(requestToSign, kSigning);
      // The last HMAC result is hex, so it is decoded to bytes before encoding.
      return StringUtils.bytesToString(ByteEncoding.encode(StringUtils.decodeHex(signedPayload), ByteEncoding.HEX));
   }

   private String sha256Hex(String payload) {
      try {
         byte[] hash = CryptoUtil.sha256(StringUtils.getUtf8Bytes(payload));
         return StringUtils.decodeString(ByteEncoding.encode(hash, ByteEncoding.HEX));
      } catch (Exception e) {
         // Any hashing failure yields an empty string, which then becomes the value that is
         // signed.
         return "";
      }
   }

   private String hmacSha256(String data, String key) throws DataProviderException {
      return CryptoUtil.hmac(key, data, "SHA256");
   }

   private void loadCredentials() throws DataProviderException {
      String jwtCert = this.connection.getProperty("OAuthJWTCert");
      // HmacSecret on the request takes precedence over any OAuthJWTCert on the connection.
      if (!StringUtils.isNullOrEmpty(this.request.getProperty("HmacSecret"))) {
         this.secret = this.request.getProperty("HmacSecret");
         this.accessKey = this.request.getProperty("HmacAccessKey");
         this.setAlgorithm("GOOG4-HMAC-SHA256");
      } else {
         if (StringUtils.isNullOrEmpty(jwtCert)) {
            throw ErrorFactory.create("500", "Either HmacSecret and HmacAccessKey need to be specified or the OAuthJWTCert should be set.");
         }

         if (StringUtils.equalsIgnoreCase(this.connection.getProperty("OAuthJWTCertType"), "PFXFILE")) {
            // For PFXFILE the cert value is handed as-is to rsaSign, and the issuer serves as the
            // access key.
            this.secret = jwtCert;
            this.accessKey = this.connection.getProperty("OAuthJWTIssuer");
            if (StringUtils.isNullOrEmpty(this.accessKey)) {
               throw ErrorFactory.create("500", "The connection property {0} are required when using a {1}", "OAuthJWTIssuer and OAuthJWTCertType", ".p12 certificate");
            }

            this.keyType = StringUtils.keyTypeFor("PFXFILE");
         } else {
            try {
               DocumentNavigator xml = new DocumentNavigator();
               xml.setJsonMode(true);
               // A value ending in .json is read as a file path; any other value is parsed as JSON
               // text.
               if (StringUtils.endsWith(jwtCert, ".json", true)) {
                  xml.load(StringUtils.readFile(jwtCert));
               } else {
                  xml.load(jwtCert);
               }

               xml.setXPath("/json/private_key");
               this.secret = StringUtils.unescape(xml.getValue(), true);
               xml.setXPath("/json/client_email");
               this.accessKey = StringUtils.unescape(xml.getValue(), true);
            } catch (Exception e) {
               // Any read or parse failure is replaced by one generic error, so the cause is lost.
               throw ErrorFactory.create("500", "Unable to read from the {0}", "JWTCertificate!");
            }

            this.keyType = StringUtils.keyTypeFor("PEMKEY_BLOB");
         }

         this.setAlgorithm("GOOG4-RSA-SHA256");
      }

   }

   public String getSignedUrl() {
      return this.signedUrl;
   }

   public void setExpiresSeconds(int expiresSeconds) throws DataProviderException {
      // 604800 is 7 × 24 × 3600, seven days in seconds; 0 and negative values are also rejected.
      if (expiresSeconds > 604800 || expiresSeconds <= 0) {
         throw ErrorFactory.create("500", "Expiration time needs to be set and can not be more than 7d and should be greater than 0.");
      } else {
         this.expiresSeconds = expiresSeconds;
      }
   }

   public void setExpiresFromString(String expiresStr) throws DataProviderException {
      this.setExpiresSeconds(StringUtils.parseInt(expiresStr));
   }

   private void setAlgorithm(String algorithm) {
      this.algorithm = algorithm;
   }

   public void setDate(FileUtil dateTime) {
      // Both the timestamp and the datestamp come from one date, so they always agree.
      this.timestamp = StringUtils.formatDate(dateTime.getDate(), "yyyyMMdd'T'HHmmss'Z'");
      this.datestamp = StringUtils.formatDate(dateTime.getDate(), "yyyyMMdd");
   }

   public void setDateTime(String dateTime) throws DataProviderException {
      try {
         // The text must match the same pattern initialize produces, with a literal T and Z.
         this.setDate(new FileUtil(StringUtils.parseDate(dateTime, "yyyyMMdd'T'HHmmss'Z'")));
      } catch (Exception e) {
         throw ErrorFactory.create("500", "Could not parse the specified date time the preferred format is {0}", "yyyyMMdd'T'HHmmss'Z'");
      }
   }

   public void setRegion(String region) {
      this.region = StringUtils.toLowerCase(region);
   }
}
