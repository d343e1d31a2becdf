/*
 * Gives a pooled connection's owner a view over one physical JDBC connection. Each Connection
 * method except close, isClosed and the two setClientInfo forms goes through open(). open() checks
 * the closed flag and then returns the physical connection. Closing marks only this view closed
 * and reports to the owner, and never calls close on the physical connection. The flag is the
 * view's only changing state; the physical connection and owner are fixed at construction.
 */
package RalteRo;

import cdata.jdbc.googlecloudstorage.GoogleCloudStoragePooledConnection;

import java.sql.Array;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.NClob;
import java.sql.PreparedStatement;
import java.sql.SQLClientInfoException;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Savepoint;
import java.sql.Statement;
import java.sql.Struct;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Executor;

/**
 * The connection a pooled connection hands out: it passes every call to the physical connection.
 * close leaves the physical connection open and tells the owner's listeners; afterwards every call
 * but isClosed and close throws.
 */
public class LogicalConnection implements Connection {
   /**
    * Receives every call made while this view is open; close never closes it.
    */
   private final Connection physical;
   /**
    * Only used to report the close, through fireConnectionEvent.
    */
   private final GoogleCloudStoragePooledConnection owner;
   /**
    * Starts false, is set once by close and never cleared, so a closed view stays closed.
    */
   private boolean closed;

   public LogicalConnection(Connection physical, GoogleCloudStoragePooledConnection owner) {
      this.physical = physical;
      this.owner = owner;
   }

   /**
    * Throws before the physical connection is touched, so no statement, transaction call or
    * metadata request reaches it through a closed view.
    */
   private Connection open() throws SQLException {
      if (closed) {
         throw new SQLException("Connection is closed.");
      }
      return physical;
   }

   /**
    * Only the first call changes state and notifies the owner, passing 1 and no exception. Later
    * calls return quietly, so listeners hear of one close per view even if a caller closes twice.
    */
   public void close() throws SQLException {
      if (!closed) {
         closed = true;
         owner.fireConnectionEvent(1, null);
      }
   }

   /**
    * Reads this view's flag alone and does not ask the physical connection, so it reports whether
    * the view was closed, not the physical connection.
    */
   public boolean isClosed() throws SQLException {
      return closed;
   }

   /**
    * Checks the flag itself rather than calling open(), because Connection declares setClientInfo
    * to throw only SQLClientInfoException, which open()'s plain SQLException cannot pass through.
    */
   public void setClientInfo(String name, String value) throws SQLClientInfoException {
      if (closed) {
         // The null map gives no per-property failure details.
         throw new SQLClientInfoException("Connection is closed.", null);
      }
      physical.setClientInfo(name, value);
   }

   /**
    * Same check as the single-name form, for the same declared-exception reason.
    */
   public void setClientInfo(Properties properties) throws SQLClientInfoException {
      if (closed) {
         throw new SQLClientInfoException("Connection is closed.", null);
      }
      physical.setClientInfo(properties);
   }

   /**
    * From here each method is a one-line pass-through: open() throws for a closed view or yields
    * the physical connection. Results are returned as they are, so statements and metadata come
    * straight from the physical connection, not wrapped by this view.
    */
   public Statement createStatement() throws SQLException { return open().createStatement(); }
   public PreparedStatement prepareStatement(String sql) throws SQLException { return open().prepareStatement(sql); }
   public CallableStatement prepareCall(String sql) throws SQLException { return open().prepareCall(sql); }
   public String nativeSQL(String sql) throws SQLException { return open().nativeSQL(sql); }
   public void setAutoCommit(boolean autoCommit) throws SQLException { open().setAutoCommit(autoCommit); }
   public boolean getAutoCommit() throws SQLException { return open().getAutoCommit(); }
   /**
    * Transaction calls act on the physical connection's own transaction state.
    */
   public void commit() throws SQLException { open().commit(); }
   public void rollback() throws SQLException { open().rollback(); }
   public DatabaseMetaData getMetaData() throws SQLException { return open().getMetaData(); }
   public void setReadOnly(boolean readOnly) throws SQLException { open().setReadOnly(readOnly); }
   public boolean isReadOnly() throws SQLException { return open().isReadOnly(); }
   public void setCatalog(String catalog) throws SQLException { open().setCatalog(catalog); }
   public String getCatalog() throws SQLException { return open().getCatalog(); }
   public void setTransactionIsolation(int level) throws SQLException { open().setTransactionIsolation(level); }
   public int getTransactionIsolation() throws SQLException { return open().getTransactionIsolation(); }
   public SQLWarning getWarnings() throws SQLException { return open().getWarnings(); }
   public void clearWarnings() throws SQLException { open().clearWarnings(); }
   public Statement createStatement(int type, int concurrency) throws SQLException { return open().createStatement(type, concurrency); }
   public PreparedStatement prepareStatement(String sql, int type, int concurrency) throws SQLException { return open().prepareStatement(sql, type, concurrency); }
   public CallableStatement prepareCall(String sql, int type, int concurrency) throws SQLException { return open().prepareCall(sql, type, concurrency); }
   public Map<String, Class<?>> getTypeMap() throws SQLException { return open().getTypeMap(); }
   public void setTypeMap(Map<String, Class<?>> map) throws SQLException { open().setTypeMap(map); }
   public void setHoldability(int holdability) throws SQLException { open().setHoldability(holdability); }
   public int getHoldability() throws SQLException { return open().getHoldability(); }
   /**
    * Savepoints come from the physical connection and are handed back to it unchanged by rollback
    * and releaseSavepoint.
    */
   public Savepoint setSavepoint() throws SQLException { return open().setSavepoint(); }
   public Savepoint setSavepoint(String name) throws SQLException { return open().setSavepoint(name); }
   public void rollback(Savepoint savepoint) throws SQLException { open().rollback(savepoint); }
   public void releaseSavepoint(Savepoint savepoint) throws SQLException { open().releaseSavepoint(savepoint); }
   public Statement createStatement(int type, int concurrency, int holdability) throws SQLException { return open().createStatement(type, concurrency, holdability); }
   public PreparedStatement prepareStatement(String sql, int type, int concurrency, int holdability) throws SQLException { return open().prepareStatement(sql, type, concurrency, holdability); }
   public CallableStatement prepareCall(String sql, int type, int concurrency, int holdability) throws SQLException { return open().prepareCall(sql, type, concurrency, holdability); }
   public PreparedStatement prepareStatement(String sql, int autoGeneratedKeys) throws SQLException { return open().prepareStatement(sql, autoGeneratedKeys); }
   public PreparedStatement prepareStatement(String sql, int[] columnIndexes) throws SQLException { return open().prepareStatement(sql, columnIndexes); }
   public PreparedStatement prepareStatement(String sql, String[] columnNames) throws SQLException { return open().prepareStatement(sql, columnNames); }
   public Clob createClob() throws SQLException { return open().createClob(); }
   public Blob createBlob() throws SQLException { return open().createBlob(); }
   public NClob createNClob() throws SQLException { return open().createNClob(); }
   public SQLXML createSQLXML() throws SQLException { return open().createSQLXML(); }
   /**
    * Goes through open() like the rest, so on a closed view it throws rather than returning a
    * result.
    */
   public boolean isValid(int timeout) throws SQLException { return open().isValid(timeout); }
   public String getClientInfo(String name) throws SQLException { return open().getClientInfo(name); }
   public Properties getClientInfo() throws SQLException { return open().getClientInfo(); }
   public Array createArrayOf(String typeName, Object[] elements) throws SQLException { return open().createArrayOf(typeName, elements); }
   public Struct createStruct(String typeName, Object[] attributes) throws SQLException { return open().createStruct(typeName, attributes); }
   public void setSchema(String schema) throws SQLException { open().setSchema(schema); }
   public String getSchema() throws SQLException { return open().getSchema(); }
   /**
    * Reaches the physical connection while the view is open, unlike close, which leaves the
    * physical connection alone.
    */
   public void abort(Executor executor) throws SQLException { open().abort(executor); }
   public void setNetworkTimeout(Executor executor, int milliseconds) throws SQLException { open().setNetworkTimeout(executor, milliseconds); }
   public int getNetworkTimeout() throws SQLException { return open().getNetworkTimeout(); }
   /**
    * Both wrapper calls are answered by the physical connection, so they describe its types rather
    * than LogicalConnection's.
    */
   public <T> T unwrap(Class<T> iface) throws SQLException { return open().unwrap(iface); }
   public boolean isWrapperFor(Class<?> iface) throws SQLException { return open().isWrapperFor(iface); }
}
