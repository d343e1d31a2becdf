package RalteRo;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.Reader;
import java.io.StringReader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.NClob;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.format.DateTimeParseException;
import java.util.Base64;
import java.util.Calendar;
import java.util.Map;

/**
 * A forward-only, read-only cursor over the rows of a result.
 */
public abstract class AbstractResultSet implements ResultSet {
   protected final ResultSetData data;
   protected final AbstractConnection connection;
   CoreStatement statement;
   int maxRows;
   private final Info[] columns;
   private int row;
   private boolean onRow, afterLast, closed, wasNull;

   public AbstractResultSet(ResultSetData data, AbstractConnection connection) throws SQLException {
      this.data = data;
      this.connection = connection;
      this.columns = data.getColumns();
   }

   public boolean next() throws SQLException {
      checkOpen();
      onRow = !afterLast && (maxRows <= 0 || row < maxRows) && data.next();
      afterLast = !onRow;
      if (onRow) row++;
      return onRow;
   }

   public void close() throws SQLException {
      if (closed) return;
      closed = true;
      data.close();
      // the statement closes with its current result when asked to
      if (statement != null && statement.closeOnCompletion && statement.resultSet == this) statement.close();
   }

   private void checkOpen() throws SQLException {
      if (closed) throw new SQLException("ResultSet is closed.");
   }

   private Object value(int column) throws SQLException {
      checkOpen();
      if (column < 1 || column > columns.length) throw new SQLException("Column index out of range: " + column + ".");
      if (!onRow) throw new SQLException("The cursor is not on a row.");
      Object value = data.getValue(column - 1);
      wasNull = value == null;
      return value;
   }

   private <T> T value(int column, Class<T> type) throws SQLException { return type.cast(convert(value(column), type)); }

   /**
    * A value as the given type: numbers from numbers, booleans or text, dates and timestamps from
    * each other or from their text (RFC 3339 or JDBC escape form), a timestamp as text in ISO form.
    */
   static Object convert(Object value, Class<?> type) throws SQLException {
      if (value == null || type.isInstance(value)) return value;
      try {
         if (type == String.class) return value instanceof Timestamp ? ((Timestamp) value).toInstant().toString() : value instanceof byte[] ? Base64.getEncoder().encodeToString((byte[]) value) : value.toString();
         if (type == Boolean.class) return value instanceof Number ? ((Number) value).doubleValue() != 0 : Boolean.valueOf(StringUtils.toBoolean(value.toString(), false));
         if (Number.class.isAssignableFrom(type)) {
            BigDecimal number = value instanceof Boolean ? BigDecimal.valueOf((Boolean) value ? 1 : 0) : new BigDecimal(value.toString().trim());
            if (type == Integer.class) return number.intValue();
            if (type == Long.class) return number.longValue();
            if (type == Double.class) return number.doubleValue();
            if (type == Float.class) return number.floatValue();
            if (type == Short.class) return number.shortValue();
            if (type == Byte.class) return number.byteValue();
            if (type == BigDecimal.class) return number;
         }
         if (type == Timestamp.class) return value instanceof java.util.Date ? new Timestamp(((java.util.Date) value).getTime()) : timestamp(value.toString().trim());
         if (type == Date.class) return Date.valueOf(((Timestamp) convert(value, Timestamp.class)).toLocalDateTime().toLocalDate());
         if (type == Time.class) return Time.valueOf(((Timestamp) convert(value, Timestamp.class)).toLocalDateTime().toLocalTime());
         if (type == LocalDate.class) return ((Date) convert(value, Date.class)).toLocalDate();
         if (type == LocalDateTime.class) return ((Timestamp) convert(value, Timestamp.class)).toLocalDateTime();
         if (type == byte[].class) return value.toString().getBytes(StandardCharsets.UTF_8);
      } catch (RuntimeException e) {
         // a number or date that does not parse falls through to the error below
      }
      throw new SQLException("Can not convert the value '" + value + "' to " + type.getSimpleName() + ".");
   }

   private static Timestamp timestamp(String text) {
      try {
         return Timestamp.from(OffsetDateTime.parse(text).toInstant());
      } catch (DateTimeParseException e) {
         return Timestamp.valueOf(text.length() == 10 ? text + " 00:00:00" : text.replace('T', ' '));
      }
   }

   public boolean wasNull() throws SQLException { checkOpen(); return wasNull; }

   public int findColumn(String label) throws SQLException {
      checkOpen();
      for (int i = 0; i < columns.length; i++) {
         if (columns[i].getLabel().equalsIgnoreCase(label)) return i + 1;
      }
      throw new SQLException("Column not found: " + label + ".");
   }

   public String getString(int column) throws SQLException { return value(column, String.class); }
   public boolean getBoolean(int column) throws SQLException { Boolean v = value(column, Boolean.class); return v != null && v; }
   public byte getByte(int column) throws SQLException { Byte v = value(column, Byte.class); return v == null ? 0 : v; }
   public short getShort(int column) throws SQLException { Short v = value(column, Short.class); return v == null ? 0 : v; }
   public int getInt(int column) throws SQLException { Integer v = value(column, Integer.class); return v == null ? 0 : v; }
   public long getLong(int column) throws SQLException { Long v = value(column, Long.class); return v == null ? 0 : v; }
   public float getFloat(int column) throws SQLException { Float v = value(column, Float.class); return v == null ? 0 : v; }
   public double getDouble(int column) throws SQLException { Double v = value(column, Double.class); return v == null ? 0 : v; }
   public BigDecimal getBigDecimal(int column) throws SQLException { return value(column, BigDecimal.class); }
   @Deprecated
   public BigDecimal getBigDecimal(int column, int scale) throws SQLException { BigDecimal v = getBigDecimal(column); return v == null ? null : v.setScale(scale, RoundingMode.HALF_UP); }
   public byte[] getBytes(int column) throws SQLException { return value(column, byte[].class); }
   public Date getDate(int column) throws SQLException { return value(column, Date.class); }
   public Time getTime(int column) throws SQLException { return value(column, Time.class); }
   public Timestamp getTimestamp(int column) throws SQLException { return value(column, Timestamp.class); }
   public Date getDate(int column, Calendar cal) throws SQLException { return getDate(column); }
   public Time getTime(int column, Calendar cal) throws SQLException { return getTime(column); }
   public Timestamp getTimestamp(int column, Calendar cal) throws SQLException { return getTimestamp(column); }
   public Object getObject(int column) throws SQLException { return value(column); }
   public Object getObject(int column, Map<String, Class<?>> map) throws SQLException { return getObject(column); }
   public <T> T getObject(int column, Class<T> type) throws SQLException { return value(column, type); }
   public String getNString(int column) throws SQLException { return getString(column); }
   public InputStream getBinaryStream(int column) throws SQLException { byte[] v = getBytes(column); return v == null ? null : new ByteArrayInputStream(v); }
   public InputStream getAsciiStream(int column) throws SQLException { String v = getString(column); return v == null ? null : new ByteArrayInputStream(v.getBytes(StandardCharsets.US_ASCII)); }
   public Reader getCharacterStream(int column) throws SQLException { String v = getString(column); return v == null ? null : new StringReader(v); }
   public Reader getNCharacterStream(int column) throws SQLException { return getCharacterStream(column); }
   @Deprecated
   public InputStream getUnicodeStream(int column) throws SQLException { throw unsupported(); }
   public Ref getRef(int column) throws SQLException { throw unsupported(); }
   public Blob getBlob(int column) throws SQLException { throw unsupported(); }
   public Clob getClob(int column) throws SQLException { throw unsupported(); }
   public NClob getNClob(int column) throws SQLException { throw unsupported(); }
   public Array getArray(int column) throws SQLException { throw unsupported(); }
   public URL getURL(int column) throws SQLException { throw unsupported(); }
   public RowId getRowId(int column) throws SQLException { throw unsupported(); }
   public SQLXML getSQLXML(int column) throws SQLException { throw unsupported(); }

   public String getString(String label) throws SQLException { return getString(findColumn(label)); }
   public boolean getBoolean(String label) throws SQLException { return getBoolean(findColumn(label)); }
   public byte getByte(String label) throws SQLException { return getByte(findColumn(label)); }
   public short getShort(String label) throws SQLException { return getShort(findColumn(label)); }
   public int getInt(String label) throws SQLException { return getInt(findColumn(label)); }
   public long getLong(String label) throws SQLException { return getLong(findColumn(label)); }
   public float getFloat(String label) throws SQLException { return getFloat(findColumn(label)); }
   public double getDouble(String label) throws SQLException { return getDouble(findColumn(label)); }
   public BigDecimal getBigDecimal(String label) throws SQLException { return getBigDecimal(findColumn(label)); }
   @Deprecated
   public BigDecimal getBigDecimal(String label, int scale) throws SQLException { return getBigDecimal(findColumn(label), scale); }
   public byte[] getBytes(String label) throws SQLException { return getBytes(findColumn(label)); }
   public Date getDate(String label) throws SQLException { return getDate(findColumn(label)); }
   public Time getTime(String label) throws SQLException { return getTime(findColumn(label)); }
   public Timestamp getTimestamp(String label) throws SQLException { return getTimestamp(findColumn(label)); }
   public Date getDate(String label, Calendar cal) throws SQLException { return getDate(findColumn(label)); }
   public Time getTime(String label, Calendar cal) throws SQLException { return getTime(findColumn(label)); }
   public Timestamp getTimestamp(String label, Calendar cal) throws SQLException { return getTimestamp(findColumn(label)); }
   public Object getObject(String label) throws SQLException { return getObject(findColumn(label)); }
   public Object getObject(String label, Map<String, Class<?>> map) throws SQLException { return getObject(findColumn(label)); }
   public <T> T getObject(String label, Class<T> type) throws SQLException { return getObject(findColumn(label), type); }
   public String getNString(String label) throws SQLException { return getString(findColumn(label)); }
   public InputStream getBinaryStream(String label) throws SQLException { return getBinaryStream(findColumn(label)); }
   public InputStream getAsciiStream(String label) throws SQLException { return getAsciiStream(findColumn(label)); }
   public Reader getCharacterStream(String label) throws SQLException { return getCharacterStream(findColumn(label)); }
   public Reader getNCharacterStream(String label) throws SQLException { return getCharacterStream(findColumn(label)); }
   @Deprecated
   public InputStream getUnicodeStream(String label) throws SQLException { throw unsupported(); }
   public Ref getRef(String label) throws SQLException { throw unsupported(); }
   public Blob getBlob(String label) throws SQLException { throw unsupported(); }
   public Clob getClob(String label) throws SQLException { throw unsupported(); }
   public NClob getNClob(String label) throws SQLException { throw unsupported(); }
   public Array getArray(String label) throws SQLException { throw unsupported(); }
   public URL getURL(String label) throws SQLException { throw unsupported(); }
   public RowId getRowId(String label) throws SQLException { throw unsupported(); }
   public SQLXML getSQLXML(String label) throws SQLException { throw unsupported(); }

   public ResultSetMetaData getMetaData() throws SQLException { checkOpen(); return connection.factory().createResultSetMetaData(connection, columns, data.getSchema()); }
   public Statement getStatement() throws SQLException { checkOpen(); return statement; }
   public boolean isClosed() { return closed; }
   public SQLWarning getWarnings() throws SQLException { checkOpen(); return null; }
   public void clearWarnings() throws SQLException { checkOpen(); }
   public String getCursorName() throws SQLException { throw unsupported(); }
   public boolean isBeforeFirst() throws SQLException { checkOpen(); return row == 0 && !afterLast; }
   public boolean isAfterLast() throws SQLException { checkOpen(); return afterLast && row > 0; }
   public boolean isFirst() throws SQLException { checkOpen(); return onRow && row == 1; }
   public boolean isLast() throws SQLException { throw unsupported(); }
   public int getRow() throws SQLException { checkOpen(); return onRow ? row : 0; }
   public void beforeFirst() throws SQLException { throw forwardOnly(); }
   public void afterLast() throws SQLException { throw forwardOnly(); }
   public boolean first() throws SQLException { throw forwardOnly(); }
   public boolean last() throws SQLException { throw forwardOnly(); }
   public boolean absolute(int row) throws SQLException { throw forwardOnly(); }
   public boolean relative(int rows) throws SQLException { throw forwardOnly(); }
   public boolean previous() throws SQLException { throw forwardOnly(); }
   public void setFetchDirection(int direction) throws SQLException { checkOpen(); if (direction != FETCH_FORWARD) throw forwardOnly(); }
   public int getFetchDirection() throws SQLException { checkOpen(); return FETCH_FORWARD; }
   public void setFetchSize(int rows) throws SQLException { checkOpen(); }
   public int getFetchSize() throws SQLException { checkOpen(); return 0; }
   public int getType() throws SQLException { checkOpen(); return TYPE_FORWARD_ONLY; }
   public int getConcurrency() throws SQLException { checkOpen(); return CONCUR_READ_ONLY; }
   public int getHoldability() throws SQLException { checkOpen(); return HOLD_CURSORS_OVER_COMMIT; }
   public boolean rowUpdated() throws SQLException { checkOpen(); return false; }
   public boolean rowInserted() throws SQLException { checkOpen(); return false; }
   public boolean rowDeleted() throws SQLException { checkOpen(); return false; }

   private SQLException forwardOnly() throws SQLException { checkOpen(); return new SQLException("The result set is forward-only."); }
   private SQLException unsupported() throws SQLException { checkOpen(); return new SQLFeatureNotSupportedException("Not supported by this driver."); }
   private SQLException readOnly() throws SQLException { checkOpen(); return new SQLFeatureNotSupportedException("The result set is read-only."); }

   public void insertRow() throws SQLException { throw readOnly(); }
   public void updateRow() throws SQLException { throw readOnly(); }
   public void deleteRow() throws SQLException { throw readOnly(); }
   public void refreshRow() throws SQLException { throw readOnly(); }
   public void cancelRowUpdates() throws SQLException { throw readOnly(); }
   public void moveToInsertRow() throws SQLException { throw readOnly(); }
   public void moveToCurrentRow() throws SQLException { throw readOnly(); }
   public void updateNull(int column) throws SQLException { throw readOnly(); }
   public void updateBoolean(int column, boolean x) throws SQLException { throw readOnly(); }
   public void updateByte(int column, byte x) throws SQLException { throw readOnly(); }
   public void updateShort(int column, short x) throws SQLException { throw readOnly(); }
   public void updateInt(int column, int x) throws SQLException { throw readOnly(); }
   public void updateLong(int column, long x) throws SQLException { throw readOnly(); }
   public void updateFloat(int column, float x) throws SQLException { throw readOnly(); }
   public void updateDouble(int column, double x) throws SQLException { throw readOnly(); }
   public void updateBigDecimal(int column, BigDecimal x) throws SQLException { throw readOnly(); }
   public void updateString(int column, String x) throws SQLException { throw readOnly(); }
   public void updateNString(int column, String x) throws SQLException { throw readOnly(); }
   public void updateBytes(int column, byte[] x) throws SQLException { throw readOnly(); }
   public void updateDate(int column, Date x) throws SQLException { throw readOnly(); }
   public void updateTime(int column, Time x) throws SQLException { throw readOnly(); }
   public void updateTimestamp(int column, Timestamp x) throws SQLException { throw readOnly(); }
   public void updateObject(int column, Object x) throws SQLException { throw readOnly(); }
   public void updateObject(int column, Object x, int scaleOrLength) throws SQLException { throw readOnly(); }
   public void updateRef(int column, Ref x) throws SQLException { throw readOnly(); }
   public void updateBlob(int column, Blob x) throws SQLException { throw readOnly(); }
   public void updateClob(int column, Clob x) throws SQLException { throw readOnly(); }
   public void updateNClob(int column, NClob x) throws SQLException { throw readOnly(); }
   public void updateArray(int column, Array x) throws SQLException { throw readOnly(); }
   public void updateRowId(int column, RowId x) throws SQLException { throw readOnly(); }
   public void updateSQLXML(int column, SQLXML x) throws SQLException { throw readOnly(); }
   public void updateAsciiStream(int column, InputStream x) throws SQLException { throw readOnly(); }
   public void updateAsciiStream(int column, InputStream x, int length) throws SQLException { throw readOnly(); }
   public void updateAsciiStream(int column, InputStream x, long length) throws SQLException { throw readOnly(); }
   public void updateBinaryStream(int column, InputStream x) throws SQLException { throw readOnly(); }
   public void updateBinaryStream(int column, InputStream x, int length) throws SQLException { throw readOnly(); }
   public void updateBinaryStream(int column, InputStream x, long length) throws SQLException { throw readOnly(); }
   public void updateCharacterStream(int column, Reader x) throws SQLException { throw readOnly(); }
   public void updateCharacterStream(int column, Reader x, int length) throws SQLException { throw readOnly(); }
   public void updateCharacterStream(int column, Reader x, long length) throws SQLException { throw readOnly(); }
   public void updateNCharacterStream(int column, Reader x) throws SQLException { throw readOnly(); }
   public void updateNCharacterStream(int column, Reader x, long length) throws SQLException { throw readOnly(); }
   public void updateBlob(int column, InputStream x) throws SQLException { throw readOnly(); }
   public void updateBlob(int column, InputStream x, long length) throws SQLException { throw readOnly(); }
   public void updateClob(int column, Reader x) throws SQLException { throw readOnly(); }
   public void updateClob(int column, Reader x, long length) throws SQLException { throw readOnly(); }
   public void updateNClob(int column, Reader x) throws SQLException { throw readOnly(); }
   public void updateNClob(int column, Reader x, long length) throws SQLException { throw readOnly(); }
   public void updateNull(String label) throws SQLException { throw readOnly(); }
   public void updateBoolean(String label, boolean x) throws SQLException { throw readOnly(); }
   public void updateByte(String label, byte x) throws SQLException { throw readOnly(); }
   public void updateShort(String label, short x) throws SQLException { throw readOnly(); }
   public void updateInt(String label, int x) throws SQLException { throw readOnly(); }
   public void updateLong(String label, long x) throws SQLException { throw readOnly(); }
   public void updateFloat(String label, float x) throws SQLException { throw readOnly(); }
   public void updateDouble(String label, double x) throws SQLException { throw readOnly(); }
   public void updateBigDecimal(String label, BigDecimal x) throws SQLException { throw readOnly(); }
   public void updateString(String label, String x) throws SQLException { throw readOnly(); }
   public void updateNString(String label, String x) throws SQLException { throw readOnly(); }
   public void updateBytes(String label, byte[] x) throws SQLException { throw readOnly(); }
   public void updateDate(String label, Date x) throws SQLException { throw readOnly(); }
   public void updateTime(String label, Time x) throws SQLException { throw readOnly(); }
   public void updateTimestamp(String label, Timestamp x) throws SQLException { throw readOnly(); }
   public void updateObject(String label, Object x) throws SQLException { throw readOnly(); }
   public void updateObject(String label, Object x, int scaleOrLength) throws SQLException { throw readOnly(); }
   public void updateRef(String label, Ref x) throws SQLException { throw readOnly(); }
   public void updateBlob(String label, Blob x) throws SQLException { throw readOnly(); }
   public void updateClob(String label, Clob x) throws SQLException { throw readOnly(); }
   public void updateNClob(String label, NClob x) throws SQLException { throw readOnly(); }
   public void updateArray(String label, Array x) throws SQLException { throw readOnly(); }
   public void updateRowId(String label, RowId x) throws SQLException { throw readOnly(); }
   public void updateSQLXML(String label, SQLXML x) throws SQLException { throw readOnly(); }
   public void updateAsciiStream(String label, InputStream x) throws SQLException { throw readOnly(); }
   public void updateAsciiStream(String label, InputStream x, int length) throws SQLException { throw readOnly(); }
   public void updateAsciiStream(String label, InputStream x, long length) throws SQLException { throw readOnly(); }
   public void updateBinaryStream(String label, InputStream x) throws SQLException { throw readOnly(); }
   public void updateBinaryStream(String label, InputStream x, int length) throws SQLException { throw readOnly(); }
   public void updateBinaryStream(String label, InputStream x, long length) throws SQLException { throw readOnly(); }
   public void updateCharacterStream(String label, Reader x) throws SQLException { throw readOnly(); }
   public void updateCharacterStream(String label, Reader x, int length) throws SQLException { throw readOnly(); }
   public void updateCharacterStream(String label, Reader x, long length) throws SQLException { throw readOnly(); }
   public void updateNCharacterStream(String label, Reader x) throws SQLException { throw readOnly(); }
   public void updateNCharacterStream(String label, Reader x, long length) throws SQLException { throw readOnly(); }
   public void updateBlob(String label, InputStream x) throws SQLException { throw readOnly(); }
   public void updateBlob(String label, InputStream x, long length) throws SQLException { throw readOnly(); }
   public void updateClob(String label, Reader x) throws SQLException { throw readOnly(); }
   public void updateClob(String label, Reader x, long length) throws SQLException { throw readOnly(); }
   public void updateNClob(String label, Reader x) throws SQLException { throw readOnly(); }
   public void updateNClob(String label, Reader x, long length) throws SQLException { throw readOnly(); }

   public <T> T unwrap(Class<T> iface) throws SQLException {
      if (!iface.isInstance(this)) throw new SQLException("Not a wrapper for " + iface.getName() + ".");
      return iface.cast(this);
   }
   public boolean isWrapperFor(Class<?> iface) { return iface.isInstance(this); }
}
