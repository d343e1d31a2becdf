package RalteRo;

import static org.junit.Assert.*;

import org.junit.Test;

import cdata.jdbc.googlecloudstorage.GoogleCloudStorageJDBCClassFactory;
import gcsstandin.GcsStandInServer;

import java.sql.CallableStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class JdbcPlumbingTest {
   /** Settings whose execute answers with a fixed procedure result instead of running SQL. */
   private static AbstractConnection connection(final Object[]... rows) {
      // Every execute call ignores the SQL and its parameters and returns the same Success/Id rows
      // under a "CreateBucket" schema. Every query on this connection therefore sees identical
      // data.
      ConnectionSettings settings = new ConnectionSettings(new Properties()) {
         public ResultSetData execute(String sql, Object[] positional, Map<String, Object> named) {
            Info[] columns = {new Info("Success", "boolean"), new Info("Id", "string")};
            return new ResultSetData(columns, new ArrayList<Object[]>(Arrays.asList(rows)), new ResultSetSchema("CreateBucket", true));
         }
      };
      return new AbstractConnection(settings) {
         public JdbcClassFactory createClassFactory() { return new GoogleCloudStorageJDBCClassFactory(); }
      };
   }

   @Test
   public void closeClosesStatementsAndAbortClosesThroughTheExecutor() throws Exception {
      AbstractConnection connection = connection(new Object[] {true, "a"});
      Statement statement = connection.createStatement();
      ResultSet result = statement.executeQuery("EXEC CreateBucket");
      connection.close();
      // Closing the connection also closes the statement and its open result set, and isValid then
      // reports false.
      assertTrue(connection.isClosed() && statement.isClosed() && result.isClosed() && !connection.isValid(0));
      try {
         statement.getResultSet();
         fail();
      } catch (SQLException e) {
         assertEquals("Statement is closed.", e.getMessage());
      }
      try {
         connection.createStatement();
         fail();
      } catch (SQLException e) {
         assertEquals("Connection is closed.", e.getMessage());
      }

      // abort(null) throws and leaves the connection open.
      AbstractConnection aborted = connection(new Object[] {true, "a"});
      Statement open = aborted.createStatement();
      try {
         aborted.abort(null);
         fail();
      } catch (SQLException e) {
         assertFalse(aborted.isClosed());
      }
      final List<Runnable> tasks = new ArrayList<Runnable>();
      // With an executor, the connection is marked closed at once, but its statements close only
      // when the queued task runs. Until tasks.get(0).run(), `open` still reports open.
      aborted.abort(tasks::add);
      assertTrue(aborted.isClosed());
      assertFalse(open.isClosed());
      tasks.get(0).run();
      assertTrue(open.isClosed());
   }

   @Test
   public void likePatterns() {
      // A null pattern matches everything. Matching ignores case, % matches any run of characters
      // and _ matches exactly one. For example, "Object_" fits "Objects" (7 characters) but not
      // "ObjectACLs".
      assertTrue(AbstractDatabaseMetaData.like(null, "Objects"));
      assertTrue(AbstractDatabaseMetaData.like("bucket%", "BucketACLs"));
      assertTrue(AbstractDatabaseMetaData.like("Object_", "Objects"));
      assertFalse(AbstractDatabaseMetaData.like("Object_", "ObjectACLs"));
      // A backslash makes the following _ literal, so "a\_b.c" matches "a_b.c" but not "axb.c".
      assertTrue(AbstractDatabaseMetaData.like("a\\_b.c", "a_b.c"));
      assertFalse(AbstractDatabaseMetaData.like("a\\_b.c", "axb.c"));
      // An empty pattern matches no non-empty name.
      assertFalse(AbstractDatabaseMetaData.like("", "GoogleCloudStorage"));
   }

   @Test
   public void resultSetConvertsValuesAndFindsLabels() throws Exception {
      Info[] columns = {new Info("Created", "datetime"), new Info("Size", "string"), new Info("Flag", "integer")};
      List<Object[]> rows = new ArrayList<Object[]>();
      rows.add(new Object[] {Timestamp.from(java.time.Instant.parse("2024-01-02T03:04:05Z")), "42", null});
      ResultSet result = new CoreSPResultSet(new ResultSetData(columns, rows, new ResultSetSchema("Objects", false)), connection());
      assertTrue(result.next());
      // A datetime value is read back as ISO-8601 UTC text.
      assertEquals("2024-01-02T03:04:05Z", result.getString(1));
      // The string "42" is converted on demand to int and double, and column labels are found
      // regardless of case.
      assertEquals(42, result.getInt("SIZE"));
      assertEquals(42.0, result.getDouble(2), 0);
      assertEquals(Timestamp.from(java.time.Instant.parse("2024-01-02T03:04:05Z")), result.getObject(1, Timestamp.class));
      // A null integer reads as 0, and wasNull is the only way to tell it from a stored zero.
      assertEquals(0, result.getInt("flag"));
      assertTrue(result.wasNull());
      try {
         result.findColumn("Missing");
         fail();
      } catch (SQLException e) {
         assertTrue(e.getMessage().contains("Missing"));
      }
      assertFalse(result.next());
   }

   @Test
   public void pageRowsAreTheCurrentPageWithoutAnotherFetch() throws Exception {
      GcsStandInServer server = new GcsStandInServer(0, 1, "t");
      server.start();
      try {
         server.createBucket("a");
         server.createBucket("b");
         Properties properties = new Properties();
         properties.setProperty("EndpointURL", "http://127.0.0.1:" + server.getPort());
         properties.setProperty("ProjectId", "p");
         properties.setProperty("OAuthAccessToken", "t");
         ConnectionSettings settings = new ConnectionSettings(properties);
         Script script = settings.getScript("Buckets", false);
         ProviderContext context = new ProviderContext(settings, script, new RequestContext(settings), new PropertyMap());
         PageBufferedQuery query = new PageBufferedQuery(null, new QuerySettings(settings), context, new Hashtable(), null, new QuerySession(), script, 0);
         assertTrue(query.nextPage());
         // getRows returns the current page's own row list, the same object, without fetching
         // again.
         assertSame(query.getCurrentPage().getRows(), query.getRows());
         // With two buckets on the server, exactly two pages come back, and the third nextPage
         // call returns false.
         assertTrue(query.nextPage() && !query.nextPage());
      } finally {
         server.stop();
      }
   }

   @Test
   public void callableOutputsComeFromTheFirstRowAndRowsStayReadable() throws Exception {
      AbstractConnection connection = connection(new Object[] {true, "first"}, new Object[] {false, "second"});
      CallableStatement call = connection.prepareCall("{call CreateBucket(?, ?, ?)}");
      assertEquals(7, ((WrappedStatement) call).getStatement().getFlags());
      // Input parameters can be set by name even though the call text uses only positional
      // markers.
      call.setString("BucketName", "b");
      call.registerOutParameter(2, Types.BOOLEAN);
      call.registerOutParameter(3, Types.VARCHAR);
      // Only one of the two rows the fake returns stays visible through the result set, because of
      // this row limit.
      call.setMaxRows(1);
      call.execute();
      // OUT parameters 2 and 3 take their values from the first result row, matched by position
      // and also by column name ignoring case ("success"). The rows remain readable afterwards
      // through getResultSet.
      assertEquals("first", call.getString(3));
      assertTrue(call.getBoolean(2) && call.getBoolean("success"));
      ResultSet result = call.getResultSet();
      assertTrue(result instanceof CoreSPResultSet);
      assertTrue(result.next() && result.getString("Id").equals("first") && !result.next());
   }
}
