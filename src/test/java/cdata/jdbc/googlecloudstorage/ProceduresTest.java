package cdata.jdbc.googlecloudstorage;

import static org.junit.Assert.*;

import RalteRo.AbstractConnection;
import RalteRo.ConnectionSettings;
import RalteRo.GcsSignedUrl;
import RalteRo.GoogleAuthConfig;
import RalteRo.PropertyMap;
import RalteRo.ProviderContext;
import RalteRo.RequestContext;
import gcsstandin.GcsStandInServer;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.Signature;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.Base64;
import java.util.TreeMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Random;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The procedures over the stand-in (page size 1, so every listing has several pages).
 */
public class ProceduresTest {
  private static GcsStandInServer server;
  private static Connection connection;
  private static File dir;

  @BeforeClass
  public static void setUp() throws Exception {
    server = StandIn.start(1);
    connection = StandIn.connect(server);
    dir = Files.createTempDirectory("gcs-proc").toFile();
  }

  @AfterClass
  public static void tearDown() throws Exception {
    connection.close();
    server.stop();
  }

  private static List<String> exec(String sql) throws SQLException {
    return StandIn.rows(connection, sql);
  }

  private static String refusal(Connection conn, String sql) {
    try {
      StandIn.rows(conn, sql);
    } catch (SQLException e) {
      return e.getMessage();
    }
    throw new AssertionError("not refused: " + sql);
  }

  private static File file(String name, byte[] data) throws Exception {
    File file = new File(dir, name);
    file.getParentFile().mkdirs();
    Files.write(file.toPath(), data);
    return file;
  }

  @Test
  public void createBucketEnableVersioningAndDeleteByGeneration() throws Exception {
    assertEquals(Arrays.asList("true|made"), exec("EXEC CreateBucket Name='made', PredefinedAcl='publicRead'"));
    assertTrue(exec("SELECT Entity, Role FROM BucketACLs WHERE Bucket = 'made'").contains("allUsers|READER"));
    assertEquals(Arrays.asList("true"), exec("EXEC EnableVersioning Bucket='made'"));
    assertEquals(Arrays.asList("true"), exec("SELECT VersioningEnabled FROM Buckets WHERE Name = 'made'"));
    server.putObject("made", "v.txt", new byte[]{1}, null);
    server.putObject("made", "v.txt", new byte[]{2}, null);
    List<String> generations = exec("SELECT Generation FROM ObjectVersions WHERE Bucket = 'made'");
    assertEquals(2, generations.size());
    String message = refusal(connection, "EXEC DeleteObject BucketSource='made', ObjectSource='v.txt', IfGenerationMatch=1");
    assertTrue(message, message.contains("Precondition Failed"));
    assertEquals(Arrays.asList("true"), exec("EXEC DeleteObject BucketSource='made', ObjectSource='v.txt', Generation=" + generations.get(0)));
    assertEquals(generations.subList(1, 2), exec("SELECT Generation FROM ObjectVersions WHERE Bucket = 'made'"));
  }

  @Test
  public void copyAndMoveObjects() throws Exception {
    server.createBucket("from");
    server.createBucket("to");
    server.putObject("from", "a.txt", "A".getBytes(StandardCharsets.UTF_8), "text/plain");
    assertEquals(Arrays.asList("true"), exec("EXEC CopyObject BucketSource='from', ObjectSource='a.txt', BucketDestination='to'"));
    exec("EXEC CopyObject BucketSource='from', ObjectSource='a.txt', BucketDestination='to', ObjectDestination='dir/b.txt'");
    assertEquals(Arrays.asList("true"), exec("EXEC MoveObject BucketSource='from', ObjectSource='a.txt', BucketDestination='to', ObjectDestination='c.txt'"));
    assertEquals(Arrays.asList("to|a.txt|1", "to|c.txt|1", "to|dir/b.txt|1"), exec("SELECT Bucket, Name, Size FROM Objects WHERE Bucket = 'from' OR Bucket = 'to'"));
    assertTrue(refusal(connection, "EXEC CopyObject BucketSource='from', BucketDestination='to'").contains("ObjectSource is required"));
  }

  @Test
  public void downloadToAFolderOrAsTextWithinDates() throws Exception {
    server.createBucket("dl");
    server.putObject("dl", "x.txt", "hello".getBytes(StandardCharsets.UTF_8), "text/plain");
    server.putObject("dl", "sub/y.txt", "world".getBytes(StandardCharsets.UTF_8), "text/plain");
    File folder = new File(dir, "down");
    assertEquals(Arrays.asList("sub/y.txt|null|true", "x.txt|null|true"), exec("EXEC DownloadObject Bucket='dl', LocalFolderPath='" + folder + "'"));
    assertEquals("world", new String(Files.readAllBytes(new File(folder, "sub/y.txt").toPath()), StandardCharsets.UTF_8));
    assertEquals(Arrays.asList("x.txt|hello|true"), exec("EXEC DownloadObject Bucket='dl', Object='x.txt', Encoding='NONE'"));
    assertEquals(2, exec("EXEC DownloadObject Bucket='dl', UpdatedStartDate='2000-01-01T00:00:00Z'").size());
    assertEquals(0, exec("EXEC DownloadObject Bucket='dl', UpdatedEndDate='2000-01-01T00:00:00Z'").size());
  }

  @Test
  public void uploadFromAFileAWildcardFolderAStreamAndAggregates() throws Exception {
    server.createBucket("up");
    File single = file("a.txt", "a".getBytes(StandardCharsets.UTF_8));
    assertEquals(Arrays.asList("a.txt|true|null"), exec("EXEC UploadObject Bucket='up', LocalFilePath='" + single + "', ContentType='text/plain'"));
    file("w/1.txt", new byte[]{1});
    file("w/skip.csv", new byte[]{2});
    file("w/sub/2.txt", new byte[]{3});
    assertEquals(2, exec("EXEC UploadObject Bucket='up', LocalFilePath='" + dir + "/w/*.txt'").size());
    server.createBucket("folder");
    exec("EXEC UploadObject Bucket='folder', LocalFilePath='" + dir + "/w'");
    assertEquals(Arrays.asList("1.txt", "skip.csv", "sub/2.txt"), exec("SELECT Name FROM Objects WHERE Bucket = 'folder'"));
    File xml = file("x.csv", new byte[]{4});
    File json = file("j.htm", new byte[]{5});
    exec("EXEC UploadObject Bucket='up', ObjectInformationAggregate='<Rows><Row><LocalFilePath>" + xml + "</LocalFilePath><ContentType>text/csv</ContentType></Row></Rows>'");
    exec("EXEC UploadObject Bucket='up', ObjectInformationAggregate='[{\"LocalFilePath\":\"" + json + "\",\"ContentType\":\"text/html\"}]'");
    CallableStatement call = new GoogleCloudStorageJDBCClassFactory().createCallableStatement("EXEC UploadObject Bucket=?, ObjectName=?", (AbstractConnection)connection, ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY, ResultSet.HOLD_CURSORS_OVER_COMMIT);
    call.setString(1, "up");
    call.setString(2, "s.bin");
    call.setBinaryStream("ContentStream", new ByteArrayInputStream(new byte[]{6, 7}));
    try (ResultSet rs = call.executeQuery()) {
      assertTrue(rs.next());
      assertEquals("s.bin", rs.getString("Object"));
    }
    assertEquals(Arrays.asList("1.txt|1", "a.txt|text/plain", "j.htm|text/html", "s.bin|2", "sub/2.txt|1", "x.csv|text/csv"),
        exec("SELECT Name, CASE WHEN ContentType = 'application/octet-stream' THEN Size ELSE ContentType END FROM Objects WHERE Bucket = 'up'"));
  }

  @Test
  public void uploadFromATempTableOfTheConnection() throws Exception {
    server.createBucket("temp");
    File first = file("t/1.csv", new byte[]{1});
    File second = file("t/2.txt", new byte[]{2, 3});
    java.sql.Statement statement = connection.createStatement();
    assertEquals(1, statement.executeUpdate("INSERT INTO Files#TEMP (LocalFilePath, ContentType) VALUES ('" + first + "', 'text/csv')"));
    assertEquals(1, statement.executeUpdate("INSERT INTO Files#TEMP (LocalFilePath) VALUES ('" + second + "')"));
    // a wildcard row names its matches from its own folder
    file("t/w/d/3.bin", new byte[]{4});
    statement.executeUpdate("INSERT INTO Files#TEMP (LocalFilePath) VALUES ('" + dir + "/t/w/*')");
    exec("EXEC UploadObject Bucket='temp', ObjectInformationAggregate='files#temp'");
    assertEquals(Arrays.asList("1.csv|text/csv", "2.txt|application/octet-stream", "d/3.bin|application/octet-stream"), exec("SELECT Name, ContentType FROM Objects WHERE Bucket = 'temp'"));
    assertTrue(refusal(connection, "EXEC UploadObject Bucket='temp', ObjectInformationAggregate='Nope#TEMP'").contains("'Nope#TEMP'"));
  }

  @Test
  public void uploadAboveTheSimpleLimitIsResumableAndDownloadsAsBase64() throws Exception {
    server.createBucket("big");
    byte[] data = new byte[700000];
    new Random(1).nextBytes(data);
    File big = file("big.bin", data);
    File log = new File(dir, "big.log");
    try (Connection logged = DriverManager.getConnection(StandIn.url(server, "OAuthAccessToken=" + StandIn.TOKEN + ";SimpleUploadLimit=262144;Logfile=" + log + ";Verbosity=2"))) {
      StandIn.rows(logged, "EXEC UploadObject Bucket='big', LocalFilePath='" + big + "'");
      String fileData = StandIn.rows(logged, "EXEC DownloadObject Bucket='big', Object='big.bin'").get(0).split("\\|")[1];
      assertArrayEquals(data, Base64.getDecoder().decode(fileData));
    }
    assertTrue(new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8).contains("uploadType=resumable"));
  }

  /** Google's V4 string-to-sign rebuilt by its rules from a signed URL's own path and query; [1] is the URL's signature. */
  private static String[] stringToSign(String url, String method, String headerLines) throws Exception {
    URI uri = URI.create(url);
    String query = uri.getRawQuery();
    int at = query.indexOf("&X-Goog-Signature=");
    Map<String, String> q = new TreeMap<String, String>();
    for (String param : query.substring(0, at).split("&")) {
      q.put(param.substring(0, param.indexOf('=')), URLDecoder.decode(param.substring(param.indexOf('=') + 1), "UTF-8"));
    }
    StringBuilder canonicalQuery = new StringBuilder();
    for (Map.Entry<String, String> param : q.entrySet()) {
      canonicalQuery.append(canonicalQuery.length() == 0 ? "" : "&").append(encode(param.getKey())).append('=').append(encode(param.getValue()));
    }
    String[] segments = uri.getPath().split("/", -1);
    for (int i = 0; i < segments.length; i++) {
      segments[i] = encode(segments[i]);
    }
    String canonical = method + "\n" + String.join("/", segments) + "\n" + canonicalQuery + "\n" + headerLines + "\n" + q.get("x-goog-signedheaders") + "\nUNSIGNED-PAYLOAD";
    String credential = q.get("x-goog-credential");
    String scope = credential.substring(credential.indexOf('/') + 1);
    String hash = hex(MessageDigest.getInstance("SHA-256").digest(canonical.getBytes(StandardCharsets.UTF_8)));
    return new String[]{q.get("x-goog-algorithm") + "\n" + q.get("x-goog-date") + "\n" + scope + "\n" + hash, query.substring(at + 18), scope};
  }

  private static String encode(String s) throws Exception {
    return URLEncoder.encode(s, "UTF-8").replace("+", "%20").replace("*", "%2A").replace("%7E", "~");
  }

  private static String hex(byte[] bytes) {
    StringBuilder sb = new StringBuilder();
    for (byte b : bytes) {
      sb.append(String.format("%02x", b));
    }
    return sb.toString();
  }

  private static byte[] hmac(byte[] key, String data) throws Exception {
    Mac mac = Mac.getInstance("HmacSHA256");
    mac.init(new SecretKeySpec(key, "HmacSHA256"));
    return mac.doFinal(data.getBytes(StandardCharsets.UTF_8));
  }

  @Test
  public void hmacSignedUrlMatchesGooglesScheme() throws Exception {
    String url = exec("EXEC SignURL Bucket='bkt', Object='my docs/o.txt', RequestMethod='PUT', Location='US-East1', ActiveDateTime='20240102T030405Z', Query='zone=1', CustomHeaders='Content-Type=text/plain, x-goog-meta-owner=me', ExpiresIn='1d2h3m4s', HmacAccessKey='AKEY', HmacSecret='s3cret'").get(0).split("\\|")[1];
    assertTrue(url, url.startsWith("https://storage.googleapis.com/bkt/my%20docs/o.txt?x-goog-algorithm=GOOG4-HMAC-SHA256&x-goog-credential=AKEY%2F20240102%2Fus-east1%2Fstorage%2Fgoog4_request&x-goog-date=20240102T030405Z&x-goog-expires=93784&x-goog-signedheaders=content-type%3Bhost%3Bx-goog-meta-owner&zone=1&X-Goog-Signature="));
    String[] signing = stringToSign(url, "PUT", "content-type:text/plain\nhost:storage.googleapis.com\nx-goog-meta-owner:me\n");
    byte[] key = "GOOG4s3cret".getBytes(StandardCharsets.UTF_8);
    for (String part : signing[2].split("/")) {
      key = hmac(key, part);
    }
    assertEquals(hex(hmac(key, signing[0])), signing[1]);
    RequestContext item = new RequestContext(((AbstractConnection)connection).getSettings());
    item.setValue("HmacSecret", "s3cret");
    item.setValue("HmacAccessKey", "AKEY");
    GcsSignedUrl signer = new GcsSignedUrl();
    signer.setExpiresSeconds(60);
    signer.sign(item, "GET", "bkt", "o.txt", null, new java.util.Hashtable());
    assertTrue(signer.getSignedUrl(), signer.getSignedUrl().startsWith("https://storage.googleapis.com/bkt/o.txt?x-goog-algorithm="));
  }

  @Test
  public void signUrlRefusesBadExpiryAndDate() {
    String sql = "EXEC SignURL Bucket='b', Object='o', HmacAccessKey='k', HmacSecret='s', ";
    assertTrue(refusal(connection, sql + "ExpiresIn='7d1s'").contains("can not be more than 7d"));
    assertTrue(refusal(connection, sql + "ExpiresIn='0s'").contains("should be greater than 0"));
    assertTrue(refusal(connection, sql + "ExpiresIn='1h', ActiveDateTime='2024-01-02'").contains("Could not parse the specified date time"));
  }

  @Test
  public void rsaSignedUrlsVerifyWithThePublicKey() throws Exception {
    KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
    generator.initialize(2048);
    KeyPair pair = generator.generateKeyPair();
    String pem = "-----BEGIN PRIVATE KEY-----\\n" + Base64.getEncoder().encodeToString(pair.getPrivate().getEncoded()) + "\\n-----END PRIVATE KEY-----\\n";
    File key = file("sa.json", ("{\"type\":\"service_account\",\"client_email\":\"sa@example.com\",\"private_key\":\"" + pem + "\"}").getBytes(StandardCharsets.UTF_8));
    server.createBucket("signed");
    File local = file("signed.txt", new byte[]{1});
    try (Connection jwt = DriverManager.getConnection(StandIn.url(server, "AuthScheme=OAuthJWT;OAuthJWTCert=" + key))) {
      String signUrl = StandIn.rows(jwt, "EXEC SignURL Bucket='signed', Object='signed.txt', ExpiresIn='1h'").get(0).split("\\|")[1];
      String uploadUrl = StandIn.rows(jwt, "EXEC UploadObject Bucket='signed', LocalFilePath='" + local + "', FolderPath='dir', GetSignedUrl=true, ExpiresIn='10m'").get(0).split("\\|")[2];
      assertTrue(uploadUrl, uploadUrl.startsWith("https://storage.googleapis.com/signed/dir/signed.txt?"));
      for (String url : new String[]{signUrl, uploadUrl}) {
        assertTrue(url, url.contains("x-goog-credential=sa%40example.com%2F"));
        String[] signing = stringToSign(url, "GET", "host:storage.googleapis.com\n");
        Signature verifier = Signature.getInstance("SHA256withRSA");
        verifier.initVerify(pair.getPublic());
        verifier.update(signing[0].getBytes(StandardCharsets.UTF_8));
        byte[] signature = new byte[signing[1].length() / 2];
        for (int i = 0; i < signature.length; i++) {
          signature[i] = (byte)Integer.parseInt(signing[1].substring(2 * i, 2 * i + 2), 16);
        }
        assertTrue(verifier.verify(signature));
      }
    }
  }

  @Test
  public void oauthProceduresBuildTheUrlAndExchangeAtTheStandIn() throws Exception {
    try (Connection oauth = DriverManager.getConnection(StandIn.url(server, "OAuthClientId=cid;OAuthClientSecret=csecret"))) {
      String url = StandIn.rows(oauth, "EXEC GetOAuthAuthorizationURL CallbackURL='http://127.0.0.1/cb', Scope='s1 s2', Prompt='CONSENT', AccessType='OFFLINE', State='st'").get(0);
      assertTrue(url, url.startsWith("http://127.0.0.1:" + server.getPort() + "/o/oauth2/auth?client_id=cid&response_type=code&"));
      for (String part : new String[]{"redirect_uri=http%3A%2F%2F127.0.0.1%2Fcb", "scope=s1%20s2", "prompt=consent", "access_type=offline", "state=st"}) {
        assertTrue(url, url.contains("&" + part));
      }
      String[] tokens = StandIn.rows(oauth, "EXEC GetOAuthAccessToken Verifier='code1', CallbackURL='http://127.0.0.1/cb'").get(0).split("\\|");
      assertTrue(tokens[0].startsWith("ya29.standin-") && tokens[1].startsWith("1//standin-") && tokens[2].equals("3599"));
      String refreshed = StandIn.rows(oauth, "EXEC RefreshOAuthAccessToken OAuthRefreshToken='" + tokens[1] + "'").get(0).split("\\|")[0];
      assertNotEquals(tokens[0], refreshed);
      try (Connection signedIn = DriverManager.getConnection(StandIn.url(server, "OAuthAccessToken=" + refreshed))) {
        StandIn.rows(signedIn, "SELECT * FROM sys_connect");
      }
    }
  }

  @Test
  public void clearMetadataCacheAndLicenceInstallsRefused() throws Exception {
    final String[] column = {"A"};
    ((GoogleCloudStorageConnection)connection).setSchemaDefinition(new ISchemaDefinition() {
      public String getSchema(String name) {
        return name.equals("T.RSD") ? "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\"><rsb:info title=\"T\"><attr name=\"" + column[0] + "\" xs:type=\"string\"/></rsb:info><rsb:push op=\"googlecloudstorageadoTestConnection\"/></rsb:script>" : null;
      }

      public String[] getSchemaNames() {
        return new String[]{"T.RSD"};
      }
    });
    try {
      assertEquals("A", connection.createStatement().executeQuery("SELECT * FROM T").getMetaData().getColumnName(1));
      column[0] = "B";
      assertEquals("A", connection.createStatement().executeQuery("SELECT * FROM T").getMetaData().getColumnName(1));
      exec("EXEC sys_ClearMetadataCache");
      assertEquals("B", connection.createStatement().executeQuery("SELECT * FROM T").getMetaData().getColumnName(1));
    } finally {
      ((GoogleCloudStorageConnection)connection).setSchemaDefinition((ISchemaDefinition)null);
    }
    File licence = new File(dir, "gcs.lic");
    assertTrue(refusal(connection, "EXEC sys_ActivateLicense ProductKey='XXXX', FileLocation='" + licence + "'").contains("refused"));
    assertTrue(refusal(connection, "EXEC sys_InstallTrialLicense Name='n', Email='n@example.com', FileLocation='" + licence + "'").contains("refused"));
    assertFalse(licence.exists());
  }

  @Test
  public void googleJsonKeyStoresBecomePemKeyStores() throws Exception {
    for (String[] types : new String[][]{{"GOOGLEJSON", "PEMKEY_FILE"}, {"GOOGLEJSONBLOB", "PEMKEY_BLOB"}}) {
      Properties properties = new Properties();
      properties.setProperty("OAuthJWTCertType", types[0]);
      ConnectionSettings settings = new ConnectionSettings(properties);
      GoogleAuthConfig.upgradeGoogleJsonKeyStore(new ProviderContext(settings, null, new RequestContext(settings), new PropertyMap()), null);
      assertEquals(types[1], settings.getSetting("OAuthJWTCertType"));
      assertEquals("true", settings.getSetting("use_google_json_key"));
    }
  }
}
