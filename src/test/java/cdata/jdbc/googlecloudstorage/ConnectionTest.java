package cdata.jdbc.googlecloudstorage;

import static org.junit.Assert.*;

import RalteRo.FunctionDef;
import gcsstandin.GcsStandInServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.Properties;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The driver and its connection: URL and properties, the licence gate, metadata, functions,
 * schema definitions, connection properties and the log.
 */
public class ConnectionTest {
  private static GcsStandInServer server;

  @BeforeClass
  public static void setUp() {
    server = StandIn.start(2);
    server.createBucket("alpha");
    server.putObject("alpha", "a.txt", "abc".getBytes(StandardCharsets.UTF_8), "text/plain");
  }

  @AfterClass
  public static void tearDown() {
    server.stop();
  }

  @Test
  public void driverManagerFindsTheDriverAndMergesProperties() throws Exception {
    Properties info = new Properties();
    info.setProperty("OAuthAccessToken", StandIn.TOKEN);
    try (Connection connection = DriverManager.getConnection(StandIn.url(server, ""), info)) {
      assertTrue(connection instanceof GoogleCloudStorageConnection);
      assertEquals(Arrays.asList("alpha"), StandIn.rows(connection, "SELECT Name FROM Buckets"));
    }
    assertNull(new GoogleCloudStorageDriver().connect("jdbc:otherdriver:x", info));
    assertNull(new GoogleCloudStorageDriver().connect(null, info));
    // a name without a value does not swallow the next pair
    try (Connection connection = DriverManager.getConnection(StandIn.url(server, "Verbosity;OAuthAccessToken=" + StandIn.TOKEN))) {
      assertEquals(Arrays.asList("alpha"), StandIn.rows(connection, "SELECT Name FROM Buckets"));
    }
  }

  @Test
  public void isValidChecksTheCredentials() throws Exception {
    Connection connection = StandIn.connect(server);
    assertTrue(connection.isValid(5));
    connection.close();
    assertFalse(connection.isValid(5));
    try (Connection revoked = DriverManager.getConnection(StandIn.url(server, "OAuthAccessToken=revoked"))) {
      assertFalse(revoked.isValid(5));
    }
  }

  @Test
  public void licenceGateStopsPreparedAndCallableStatements() throws Exception {
    try (Connection connection = StandIn.connect(server)) {
      assertNotNull(connection.createStatement());
      for (String sql : new String[]{"SELECT * FROM Buckets", "{call SignURL(?, ?)}"}) {
        try {
          if (sql.startsWith("{")) {
            connection.prepareCall(sql);
          } else {
            connection.prepareStatement(sql);
          }
          fail(sql);
        } catch (RuntimeException e) {
          assertTrue(e.getMessage(), e.getMessage().startsWith("No valid license was found"));
        }
      }
    }
  }

  @Test
  public void metadataListsTheScripts() throws Exception {
    try (Connection connection = StandIn.connect(server)) {
      DatabaseMetaData meta = connection.getMetaData();
      assertEquals("Acme JDBC Driver for Google Cloud Storage 2023", meta.getDatabaseProductName());
      assertEquals("23.0.8770.0", meta.getDriverVersion());
      assertEquals(Arrays.asList("BucketACLs", "BucketCORS", "BucketLifecycle", "Buckets", "ObjectACLs", "Objects", "ObjectVersions", "Sys_Connect"), column(meta.getTables(null, null, "%", null), "TABLE_NAME"));
      assertEquals(5, column(meta.getColumns(null, null, "BucketCORS", null), "COLUMN_NAME").size());
      assertTrue(column(meta.getProcedures(null, null, "%"), "PROCEDURE_NAME").contains("UploadObject"));
      assertEquals(Arrays.asList("Name", "PredefinedAcl", "PredefinedDefaultObjectAcl", "Success", "Id"), column(meta.getProcedureColumns(null, null, "CreateBucket", null), "COLUMN_NAME"));
      ResultSetMetaData columns = connection.createStatement().executeQuery("SELECT Name AS N, TimeCreated FROM Buckets").getMetaData();
      assertEquals("N", columns.getColumnLabel(1));
      assertEquals(java.sql.Types.TIMESTAMP, columns.getColumnType(2));
      GoogleCloudStorageJDBCClassFactory factory = new GoogleCloudStorageJDBCClassFactory();
      GoogleCloudStorageConnection gcs = (GoogleCloudStorageConnection)connection;
      CallableStatement call = factory.createCallableStatement("{call CreateBucket(?)}", gcs, ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY, ResultSet.HOLD_CURSORS_OVER_COMMIT);
      assertEquals(5, call.getParameterMetaData().getParameterCount());
      assertEquals(2, factory.createPreparedStatement("EXEC CreateBucket Name = ?, PredefinedAcl = ?", gcs, ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY, ResultSet.HOLD_CURSORS_OVER_COMMIT, 2).getParameterMetaData().getParameterCount());
    }
  }

  private static java.util.List<String> column(ResultSet rs, String name) throws SQLException {
    java.util.List<String> values = new java.util.ArrayList<String>();
    while (rs.next()) {
      values.add(rs.getString(name));
    }
    return values;
  }

  @Test
  public void registeredFunctionsAreCallableAndBadOnesRefused() throws Exception {
    GoogleCloudStorageConnection.registerFunction(new FunctionDef("SHOUT", 1, 1) {
      public Object evaluate(Object[] args) {
        return args[0].toString().toUpperCase() + "!";
      }
    });
    try (Connection connection = StandIn.connect(server)) {
      assertEquals(Arrays.asList("ALPHA!"), StandIn.rows(connection, "SELECT SHOUT(Name) FROM Buckets"));
    }
    try {
      GoogleCloudStorageConnection.registerFunction(new FunctionDef("no good", 1, 1) {
        public Object evaluate(Object[] args) {
          return null;
        }
      });
      fail();
    } catch (SQLException e) {
      assertTrue(e.getMessage().contains("letters"));
    }
  }

  @Test
  public void schemaDefinitionsAddTablesUntilCleared() throws Exception {
    final String script = "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\"><rsb:info title=\"Small\"><attr name=\"Key\" xs:type=\"string\" other:internalname=\"name\" /><attr name=\"Bytes\" xs:type=\"integer\" other:internalname=\"size\" /></rsb:info><rsb:set attr=\"repeatelementxpath\" value=\"/json/items/\" /><rsb:set attr=\"SupportDeleteAll\" value=\"true\" /><rsb:script method=\"GET\"><rsb:call op=\"googlecloudstorageadoSelect\" /></rsb:script><rsb:script method=\"DELETE\" /></rsb:script>";
    try (Connection connection = StandIn.connect(server)) {
      GoogleCloudStorageConnection gcs = (GoogleCloudStorageConnection)connection;
      gcs.setSchemaDefinition(new ISchemaDefinition() {
        public String getSchema(String name) {
          return name.equals("SMALL.RSD") ? script : null;
        }

        public String[] getSchemaNames() {
          return new String[]{"SMALL.RSD"};
        }
      });
      assertEquals(Arrays.asList("a.txt|3"), StandIn.rows(connection, "SELECT * FROM Small"));
      // a delete of every row still reaches the provider, which refuses it
      try {
        connection.createStatement().execute("DELETE FROM Small");
        fail();
      } catch (SQLException e) {
        assertEquals("The provider does not allow the \"DELETE\" operation.", e.getMessage());
      }
      gcs.setSchemaDefinition((ISchemaDefinition)null);
      try {
        StandIn.rows(connection, "SELECT * FROM Small");
        fail();
      } catch (SQLException e) {
        assertTrue(e.getMessage().contains("Small"));
      }
      gcs.setSchemaDefinition(new Object() {
        public String getSchema(String name) {
          return name.equals("SMALL.RSD") ? script.replace("Bytes", "Size") : null;
        }

        public String[] getSchemaNames() {
          return new String[]{"SMALL.RSD"};
        }
      });
      assertEquals(Arrays.asList("3"), StandIn.rows(connection, "SELECT Size FROM Small"));
    }
  }

  @Test
  public void connectionPropertiesReachLaterStatements() throws Exception {
    try (Connection connection = StandIn.connect(server)) {
      ((GoogleCloudStorageConnection)connection).setConnectionProperty("OAuthAccessToken", "revoked");
      StandIn.rows(connection, "SELECT Name FROM Buckets");
      fail();
    } catch (SQLException e) {
      assertEquals("Invalid Credentials", e.getMessage());
    }
  }

  @Test
  public void logFileGetsPrefixedLinesByVerbosity() throws Exception {
    File log = File.createTempFile("gcs", ".log");
    try (Connection connection = DriverManager.getConnection(StandIn.url(server, "OAuthAccessToken=" + StandIn.TOKEN + ";Logfile=" + log + ";Verbosity=3"))) {
      GoogleCloudStorageConnection gcs = (GoogleCloudStorageConnection)connection;
      gcs.getSettings().trace("level three", 3);
      gcs.getSettings().trace("level five", 5);
      StandIn.rows(connection, "SELECT Name FROM Buckets");
    }
    String text = new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8);
    assertTrue(text, text.contains("[EXEC] level three"));
    assertFalse(text, text.contains("level five"));
    assertTrue(text, text.contains("[HTTP|Res   ] HTTP 200 GET"));
  }
}
