package cdata.jdbc.googlecloudstorage;

import static org.junit.Assert.*;

import gcsstandin.GcsStandInServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyPairGenerator;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.Base64;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Each way of signing in reaches the stand-in: a service-account key (file, text, GOOGLEJSON,
 * GOOGLEJSONBLOB) and a refresh token. Without credentials the connection says so.
 */
public class SignInTest {
  private static GcsStandInServer server;
  private static String keyJson;
  private static File keyFile;

  @BeforeClass
  public static void setUp() throws Exception {
    server = StandIn.start(10);
    server.createBucket("alpha");
    byte[] key = KeyPairGenerator.getInstance("RSA").generateKeyPair().getPrivate().getEncoded();
    String pem = "-----BEGIN PRIVATE KEY-----\\n" + Base64.getEncoder().encodeToString(key) + "\\n-----END PRIVATE KEY-----\\n";
    keyJson = "{\"type\":\"service_account\",\"client_email\":\"sa@example.com\",\"private_key\":\"" + pem + "\"}";
    keyFile = File.createTempFile("key", ".json");
    Files.write(keyFile.toPath(), keyJson.getBytes(StandardCharsets.UTF_8));
  }

  @AfterClass
  public static void tearDown() {
    server.stop();
    keyFile.delete();
  }

  private static void assertSignsIn(String properties) throws SQLException {
    try (Connection connection = DriverManager.getConnection(StandIn.url(server, properties))) {
      assertEquals(properties, Arrays.asList("alpha"), StandIn.rows(connection, "SELECT Name FROM Buckets"));
    }
  }

  @Test
  public void serviceAccountKeysAndRefreshTokensSignIn() throws Exception {
    String text = "'" + keyJson.replace("'", "") + "'";
    assertSignsIn("AuthScheme=OAuthJWT;OAuthJWTCert=" + keyFile);
    assertSignsIn("AuthScheme=OAuthJWT;OAuthJWTCertType=GOOGLEJSON;OAuthJWTCert=" + keyFile);
    assertSignsIn("AuthScheme=OAuthJWT;OAuthJWTCertType=GOOGLEJSONBLOB;OAuthJWTCert=" + text);
    assertSignsIn("OAuthJWTCert=" + text);
    assertSignsIn("OAuthRefreshToken=r1;OAuthClientId=c;OAuthClientSecret=s");
  }

  @Test
  public void missingCredentialsAreRefused() throws Exception {
    try (Connection connection = DriverManager.getConnection(StandIn.url(server, ""))) {
      StandIn.rows(connection, "SELECT Name FROM Buckets");
      fail();
    } catch (SQLException e) {
      assertTrue(e.getMessage(), e.getMessage().startsWith("No credentials were given"));
    }
  }
}
