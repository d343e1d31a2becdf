package cdata.jdbc.googlecloudstorage;

import static org.junit.Assert.*;

import gcsstandin.GcsStandInServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Arrays;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The tables over the stand-in (page size 2, so every list has several pages): two buckets, one
 * versioned with an object in two generations.
 */
public class TablesTest {
  private static GcsStandInServer server;
  private static Connection connection;

  @BeforeClass
  public static void setUp() throws Exception {
    server = StandIn.start(2);
    server.createBucket("alpha");
    server.createBucket("beta");
    server.setVersioning("beta", true);
    server.putObject("alpha", "a1.txt", "one".getBytes(StandardCharsets.UTF_8), "text/plain");
    server.putObject("alpha", "a2.txt", "two!".getBytes(StandardCharsets.UTF_8), "text/plain");
    server.putObject("alpha", "docs/a3.csv", "x,y".getBytes(StandardCharsets.UTF_8), "text/csv");
    server.putObject("beta", "b1.bin", new byte[]{1}, null);
    server.putObject("beta", "b1.bin", new byte[]{1, 2}, null);
    java.net.HttpURLConnection post = (java.net.HttpURLConnection)new java.net.URL("http://127.0.0.1:" + server.getPort() + "/storage/v1/b?project=p").openConnection();
    post.setRequestMethod("POST");
    post.setRequestProperty("Authorization", "Bearer " + StandIn.TOKEN);
    post.setDoOutput(true);
    post.getOutputStream().write(("{\"name\":\"gamma\",\"cors\":[{\"origin\":[\"https://a.example\"],\"method\":[\"GET\",\"PUT\"],\"maxAgeSeconds\":60}],"
        + "\"lifecycle\":{\"rule\":[{\"action\":{\"type\":\"Delete\"},\"condition\":{\"age\":30,\"createdBefore\":\"2024-01-31\"}}]}}").getBytes(StandardCharsets.UTF_8));
    assertEquals(200, post.getResponseCode());
    connection = StandIn.connect(server);
  }

  @AfterClass
  public static void tearDown() throws Exception {
    connection.close();
    server.stop();
  }

  @Test
  public void everyTableReadsTheStandInAcrossPages() throws Exception {
    assertEquals(Arrays.asList("alpha|US", "beta|US", "gamma|US"), StandIn.rows(connection, "SELECT Name, Location FROM Buckets"));
    assertEquals(Arrays.asList("alpha|a1.txt", "alpha|a2.txt", "alpha|docs/a3.csv", "beta|b1.bin"), StandIn.rows(connection, "SELECT Bucket, Name FROM Objects"));
    assertEquals(5, StandIn.rows(connection, "SELECT Name, Generation FROM ObjectVersions").size());
    assertTrue(StandIn.rows(connection, "SELECT Bucket, Entity, Role FROM BucketACLs").contains("alpha|project-owners-123456789012|OWNER"));
    assertFalse(StandIn.rows(connection, "SELECT Object, Entity FROM ObjectACLs WHERE Bucket = 'alpha'").isEmpty());
    assertEquals(Arrays.asList("https://a.example|GET,PUT|null|60|gamma"), StandIn.rows(connection, "SELECT * FROM BucketCORS"));
    assertEquals(Arrays.asList("gamma|Delete|30|2024-01-31"), StandIn.rows(connection, "SELECT Bucket, ActionType, Age, CreatedBefore FROM BucketLifecycle WHERE Age > 7"));
  }

  @Test
  public void valuesAreTypedByTheScript() throws Exception {
    try (ResultSet rs = connection.createStatement().executeQuery("SELECT * FROM Buckets WHERE Name = 'beta'")) {
      assertTrue(rs.next());
      assertTrue(rs.getObject("TimeCreated") instanceof Timestamp);
      assertEquals(Boolean.TRUE, rs.getObject("VersioningEnabled"));
      assertEquals(java.sql.Types.TIMESTAMP, rs.getMetaData().getColumnType(rs.findColumn("TimeCreated")));
      assertFalse(rs.next());
    }
  }

  @Test
  public void whereIsPushedAsFiltersAndEvaluatedOnRows() throws Exception {
    File log = File.createTempFile("gcs", ".log");
    try (Connection logged = java.sql.DriverManager.getConnection(StandIn.url(server, "OAuthAccessToken=" + StandIn.TOKEN + ";Logfile=" + log + ";Verbosity=2"))) {
      assertEquals(Arrays.asList("a2.txt"), StandIn.rows(logged, "SELECT Name FROM Objects WHERE Bucket = 'alpha' AND Name = 'a2.txt'"));
      assertEquals(Arrays.asList("a1.txt", "docs/a3.csv"), StandIn.rows(logged, "SELECT Name FROM Objects WHERE Bucket = 'alpha' AND (Size < 4 OR ContentType = 'text/csv') AND NOT Name = 'x'"));
      assertEquals(Arrays.asList("b1.bin"), StandIn.rows(logged, "SELECT Name FROM Objects WHERE Bucket = 'beta' AND TimeDeleted IS NULL"));
    }
    String text = new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8);
    assertTrue(text, text.contains("/b/alpha/o?prefix=a2.txt"));
    assertTrue(text, text.contains("[HTTP|Req   ]"));
  }

  @Test
  public void caseAndExpressionsInSelect() throws Exception {
    List<String> rows = StandIn.rows(connection, "SELECT Name, CASE WHEN Size > 3 THEN 'big' ELSE 'small' END AS Kind, CASE ContentType WHEN 'text/csv' THEN 'csv' END, Size * 2 FROM Objects WHERE Bucket = 'alpha'");
    assertEquals(Arrays.asList("a1.txt|small|null|6", "a2.txt|big|null|8", "docs/a3.csv|small|csv|6"), rows);
  }

  @Test
  public void badStatementsAreRefusedWithTheirName() throws Exception {
    for (String[] bad : new String[][]{{"SELECT * FROM Bukets", "Bukets"}, {"SELECT Nme FROM Buckets", "Nme"}, {"SELECT Name FROM Buckets WHERE", "end"}, {"UPDATE Buckets SET Name = 'x'", "UPDATE"}}) {
      try {
        StandIn.rows(connection, bad[0]);
        fail(bad[0]);
      } catch (SQLException e) {
        assertTrue(e.getMessage(), e.getMessage().contains(bad[1]));
      }
    }
  }

  @Test
  public void deleteIsRefusedByTheProvider() throws Exception {
    try {
      connection.createStatement().execute("DELETE FROM Objects WHERE Name = 'a1.txt'");
      fail();
    } catch (SQLException e) {
      assertEquals("The provider does not allow the \"DELETE\" operation.", e.getMessage());
    }
  }

  @Test
  public void sysConnectAndTestConnectionCheckTheToken() throws Exception {
    StandIn.rows(connection, "SELECT * FROM sys_connect");
    ((GoogleCloudStorageConnection)connection).testConnection();
    try (Connection bad = java.sql.DriverManager.getConnection(StandIn.url(server, "OAuthAccessToken=wrong"))) {
      ((GoogleCloudStorageConnection)bad).testConnection();
      fail();
    } catch (Exception e) {
      assertTrue(e.getMessage(), e.getMessage().contains("Invalid Credentials"));
    }
  }
}
