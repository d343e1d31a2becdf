package cdata.jdbc.googlecloudstorage;

import static org.junit.Assert.*;

import RalteRo.AbstractConnection;
import gcsstandin.GcsStandInServer;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.naming.Reference;
import javax.naming.StringRefAddr;
import javax.sql.ConnectionEvent;
import javax.sql.ConnectionEventListener;
import javax.sql.PooledConnection;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Data sources, their references and pooled connections over the stand-in.
 */
public class DataSourceTest {
  private static GcsStandInServer server;
  private static String url;

  @BeforeClass
  public static void setUp() {
    server = StandIn.start(10);
    server.createBucket("b");
    url = StandIn.url(server, "OAuthAccessToken=" + StandIn.TOKEN);
  }

  @AfterClass
  public static void tearDown() {
    server.stop();
  }

  @Test
  public void dataSourceConnectsWithItsUrlAndRuntimeKey() throws Exception {
    GoogleCloudStorageDataSource source = new GoogleCloudStorageDataSource();
    source.setURL("jdbc:googlecloudstorage:x");
    assertEquals("jdbc:googlecloudstorage:x", source.getUrl());
    source.setUrl(url);
    assertEquals(url, source.getURL());
    source.setRTK("key-1");
    try {
      Connection connection = source.getConnection();
      assertEquals("key-1", ((AbstractConnection) connection).getSettings().getSetting("rtk"));
      assertEquals(Arrays.asList("b"), StandIn.rows(connection, "SELECT Name FROM Buckets"));
      connection.close();
      assertEquals("alice", source.getConnection("alice", "pw").getMetaData().getUserName());
      try {
        connection.createStatement();
        fail();
      } catch (SQLException e) {
        assertEquals("Connection is closed.", e.getMessage());
      }
    } finally {
      GoogleCloudStorageDriver.setRTK(null);
    }
  }

  @Test
  public void referencesRebuildTheSameSourceAndBadOnesAreRefused() throws Exception {
    GoogleCloudStorageDataSourceObjectFactory factory = new GoogleCloudStorageDataSourceObjectFactory();
    for (GoogleCloudStorageDataSource source : new GoogleCloudStorageDataSource[] {
        new GoogleCloudStorageDataSource(url), new GoogleCloudStorageConnectionPoolDataSource(url)}) {
      Object rebuilt = factory.getObjectInstance(source.getReference(), null, null, null);
      assertEquals(source.getClass(), rebuilt.getClass());
      assertEquals(url, ((GoogleCloudStorageDataSource) rebuilt).getUrl());
    }
    String plain = GoogleCloudStorageDataSource.class.getName();
    Object[][] bad = {
        {reference(null, url), "Invalid class name of the DataSource Reference."},
        {reference(plain, null), "Invalid url connection string of DataSource Reference."},
        {new GoogleCloudStorageDataSource().getReference(), "Invalid url connection string of DataSource Reference."},
        {reference(plain, ""), "Invalid url connection string of DataSource Reference."},
        {reference("other.DataSource", url), "Invalid GoogleCloudStorageDataSource Reference."}};
    for (Object[] c : bad) {
      try {
        factory.getObjectInstance(c[0], null, null, null);
        fail((String) c[1]);
      } catch (SQLException e) {
        assertEquals(c[1], e.getMessage());
      }
    }
  }

  private static Reference reference(String className, String url) {
    Reference reference = new Reference("x");
    if (className != null) reference.add(new StringRefAddr(GoogleCloudStorageDataSource.REF_NAME_CLASS, className));
    if (url != null) reference.add(new StringRefAddr(GoogleCloudStorageDataSource.REF_NAME_URL, url));
    return reference;
  }

  @Test
  public void pooledConnectionHandsOutOneLogicalConnectionAndReportsItsEnd() throws Exception {
    final List<String> events = new ArrayList<String>();
    ConnectionEventListener listener = new ConnectionEventListener() {
      public void connectionClosed(ConnectionEvent e) { events.add("closed " + e.getSQLException()); }
      public void connectionErrorOccurred(ConnectionEvent e) { events.add("error " + e.getSQLException().getMessage()); }
    };
    PooledConnection pooled = new GoogleCloudStorageConnectionPoolDataSource(url).getPooledConnection();
    pooled.addConnectionEventListener(listener);
    Connection logical = pooled.getConnection();
    assertSame(logical, pooled.getConnection());
    assertEquals(Arrays.asList("b"), StandIn.rows(logical, "SELECT Name FROM Buckets"));
    Connection physical = logical.unwrap(GoogleCloudStorageConnection.class);
    logical.close();
    assertEquals(Arrays.asList("closed null"), events);
    assertTrue(logical.isClosed() && !physical.isClosed());
    try {
      logical.createStatement();
      fail();
    } catch (SQLException e) {
      assertEquals("Connection is closed.", e.getMessage());
    }
    pooled.close();
    assertTrue(physical.isClosed());
    // close forgets the listeners, so one is added again to see the error
    pooled.addConnectionEventListener(listener);
    try {
      pooled.getConnection();
      fail();
    } catch (SQLException e) {
      assertEquals("Invalid physical connection.", e.getMessage());
    }
    assertEquals(Arrays.asList("closed null", "error Invalid physical connection."), events);

    try {
      new GoogleCloudStorageConnectionPoolDataSource().getPooledConnection();
      fail();
    } catch (SQLException e) {
      assertEquals("Invalid physical connection.", e.getMessage());
    }
  }

  @Test
  public void aClosedHandleIsReplacedAtTheNextCheckout() throws Exception {
    PooledConnection pooled = new GoogleCloudStorageConnectionPoolDataSource(url).getPooledConnection();
    pooled.getConnection().close();
    assertEquals(Arrays.asList("b"), StandIn.rows(pooled.getConnection(), "SELECT Name FROM Buckets"));
    pooled.close();
  }
}
