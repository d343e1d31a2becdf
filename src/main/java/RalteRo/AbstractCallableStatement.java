/*
 * Runs a stored-procedure call and exposes the first row of its result as output parameters, while
 * also taking input values by name. When a result comes from a procedure, wrap buffers every row,
 * keeps the column descriptions and the first row, and passes the buffered rows on as an ordinary
 * result set. Output getters read that first row, either through output(String), which finds a
 * column by label, or through byIndex, which maps a JDBC parameter index onto a column using the
 * indices recorded by registerOutParameter. Each read sets the wasNull flag, so wasNull must be
 * called after the getter it refers to. Named setters store values in the inherited named map.
 */
package RalteRo;

import java.io.InputStream;
import java.io.Reader;
import java.io.StringReader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Date;
import java.sql.NClob;
import java.sql.ParameterMetaData;
import java.sql.Ref;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLXML;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

/**
 * A procedure call with inputs by index or by name. The output values are the first row of the
 * procedure's result: by name, or by index as the n-th registered output (else the n-th column).
 */
public abstract class AbstractCallableStatement extends AbstractPreparedStatement implements CallableStatement {
   /**
    * JDBC parameter indices passed to registerOutParameter, kept sorted so byIndex can count how
    * many registered indices lie below a given one; being private and never cleared here,
    * registrations persist across executions.
    */
   private final TreeSet<Integer> registered = new TreeSet<Integer>();
   /**
    * Column descriptions of the last procedure result, searched by output(String); unlike outputs
    * it is not reset in wrap, and it stays null until a procedure result arrives.
    */
   private Info[] outputColumns;
   /**
    * The first row of the last procedure result, or an all-null row of the same width when no rows
    * came back; null when the latest result was not from a procedure.
    */
   private Object[] outputs;
   /**
    * Whether the most recent output read, by index or by name, was null; only output(int) sets it.
    */
   private boolean wasNull;

   public AbstractCallableStatement(String sql, AbstractConnection connection, int type, int concurrency, int holdability) throws SQLException {
      super(7, sql, connection, type, concurrency, holdability);
      // A LinkedHashMap keeps named inputs in the order each name was first put; setting a name
      // again replaces its value without moving it.
      named = new LinkedHashMap<String, Object>();
   }

   /**
    * A procedure's rows are read at once, so that the first row gives the outputs and all rows
    * stay readable through the result set.
    */
   protected AbstractResultSet wrap(ResultSetData data) throws SQLException {
      // Reset first so a non-procedure result leaves no outputs from an earlier call; output(int)
      // then reports that the procedure has not run.
      outputs = null;
      if (!data.getSchema().isProcedure()) return super.wrap(data);
      Info[] columns = data.getColumns();
      List<Object[]> rows = new ArrayList<Object[]>();
      // Each row is copied column by column into its own array before the source advances, so the
      // buffered rows survive the close below.
      while (data.next()) {
         Object[] row = new Object[columns.length];
         for (int i = 0; i < row.length; i++) row[i] = data.getValue(i);
         rows.add(row);
      }
      data.close();
      outputColumns = columns;
      // With no rows, an all-null row makes each output read as null and set wasNull instead of
      // failing the range check.
      outputs = rows.isEmpty() ? new Object[columns.length] : rows.get(0);
      // The first row array here is the same object as outputs, and the original schema is kept
      // for the new data.
      return super.wrap(new ResultSetData(columns, rows, data.getSchema()));
   }

   /**
    * Takes a zero-based column; the message adds 1 back so it shows the JDBC index. An index past
    * the result's width fails even when that index was registered.
    */
   private Object output(int column) throws SQLException {
      checkOpen();
      if (outputs == null) throw new SQLException("No output values: the procedure has not run.");
      if (column < 0 || column >= outputs.length) throw new SQLException("Output parameter index out of range: " + (column + 1) + ".");
      wasNull = outputs[column] == null;
      return outputs[column];
   }

   /**
    * Compares labels case-insensitively and uses the first match; before any procedure result
    * outputColumns is null, so the loop is skipped and the name is reported as not found.
    */
   private Object output(String name) throws SQLException {
      checkOpen();
      for (int i = 0; outputColumns != null && i < outputColumns.length; i++) {
         if (outputColumns[i].getLabel().equalsIgnoreCase(name)) return output(i);
      }
      throw new SQLException("Output parameter not found: " + name + ".");
   }

   /**
    * A registered index maps to its rank among registered indices, counted by headSet, which holds
    * only smaller ones; any other index maps to column index - 1. With {2, 5} registered, index 5
    * reads column 1, index 2 reads column 0, and unregistered index 3 reads column 2.
    */
   private Object byIndex(int index) throws SQLException { return output(registered.contains(index) ? registered.headSet(index).size() : index - 1); }
   /**
    * Uses the result-set conversion for the requested class and casts the result, so index and
    * name getters share one conversion rule.
    */
   private static <T> T as(Object value, Class<T> type) throws SQLException { return type.cast(AbstractResultSet.convert(value, type)); }

   /**
    * Putting a name that is already set overwrites its earlier value.
    */
   private void put(String name, Object value) throws SQLException {
      checkOpen();
      named.put(name, value);
   }

   /**
    * Describes the procedure named in the SQL: its inputs first, then its outputs, in the order
    * the script lists them.
    */
   public ParameterMetaData getParameterMetaData() throws SQLException {
      checkOpen();
      String name = QueryStatement.parse(sql).getProcedureName();
      Script script;
      try {
         // A statement with no procedure name yields no script, so it fails below with the name
         // shown as null.
         script = name == null ? null : connection.getSettings().getScript(name, true);
      } catch (DataProviderException e) {
         // Provider failures are rethrown as SQLException, the only checked exception this method
         // declares.
         throw ExceptionUtils.toSqlException(e);
      }
      if (script == null) throw new SQLException("No procedure found: " + name + ".");
      List<Info> parameters = new ArrayList<Info>(script.getInputs());
      parameters.addAll(script.getOutputs());
      return connection.factory().createCallableParameterMetaData(new CallableParameterInfo(parameters));
   }

   /**
    * Only the index is kept; the SQL type, scale and type name are ignored, and registering the
    * same index twice changes nothing because a set holds it once.
    */
   public void registerOutParameter(int index, int sqlType) throws SQLException { checkOpen(); registered.add(index); }
   public void registerOutParameter(int index, int sqlType, int scale) throws SQLException { registerOutParameter(index, sqlType); }
   public void registerOutParameter(int index, int sqlType, String typeName) throws SQLException { registerOutParameter(index, sqlType); }
   /**
    * Named outputs need no registration because output(String) finds them by label when read, so
    * these overloads only check that the statement is open.
    */
   public void registerOutParameter(String name, int sqlType) throws SQLException { checkOpen(); }
   public void registerOutParameter(String name, int sqlType, int scale) throws SQLException { checkOpen(); }
   public void registerOutParameter(String name, int sqlType, String typeName) throws SQLException { checkOpen(); }
   /**
    * Reports the last output read; before any read it is false.
    */
   public boolean wasNull() throws SQLException { checkOpen(); return wasNull; }

   public String getString(int index) throws SQLException { return as(byIndex(index), String.class); }
   public String getNString(int index) throws SQLException { return getString(index); }
   /**
    * A null output reads as false here and as 0 in the numeric getters below; wasNull tells that
    * apart from a real false or 0.
    */
   public boolean getBoolean(int index) throws SQLException { Boolean v = as(byIndex(index), Boolean.class); return v != null && v; }
   public byte getByte(int index) throws SQLException { Byte v = as(byIndex(index), Byte.class); return v == null ? 0 : v; }
   public short getShort(int index) throws SQLException { Short v = as(byIndex(index), Short.class); return v == null ? 0 : v; }
   public int getInt(int index) throws SQLException { Integer v = as(byIndex(index), Integer.class); return v == null ? 0 : v; }
   public long getLong(int index) throws SQLException { Long v = as(byIndex(index), Long.class); return v == null ? 0 : v; }
   public float getFloat(int index) throws SQLException { Float v = as(byIndex(index), Float.class); return v == null ? 0 : v; }
   public double getDouble(int index) throws SQLException { Double v = as(byIndex(index), Double.class); return v == null ? 0 : v; }
   public BigDecimal getBigDecimal(int index) throws SQLException { return as(byIndex(index), BigDecimal.class); }
   @Deprecated
   public BigDecimal getBigDecimal(int index, int scale) throws SQLException { BigDecimal v = getBigDecimal(index); return v == null ? null : v.setScale(scale, RoundingMode.HALF_UP); }
   public byte[] getBytes(int index) throws SQLException { return as(byIndex(index), byte[].class); }
   public Date getDate(int index) throws SQLException { return as(byIndex(index), Date.class); }
   /**
    * The Calendar is ignored, here and in the other calendar overloads, so values come back as
    * converted with no time-zone shift.
    */
   public Date getDate(int index, Calendar cal) throws SQLException { return getDate(index); }
   public Time getTime(int index) throws SQLException { return as(byIndex(index), Time.class); }
   public Time getTime(int index, Calendar cal) throws SQLException { return getTime(index); }
   public Timestamp getTimestamp(int index) throws SQLException { return as(byIndex(index), Timestamp.class); }
   public Timestamp getTimestamp(int index, Calendar cal) throws SQLException { return getTimestamp(index); }
   /**
    * Returns the stored value with no conversion; the type map is ignored.
    */
   public Object getObject(int index) throws SQLException { return byIndex(index); }
   public Object getObject(int index, Map<String, Class<?>> map) throws SQLException { return byIndex(index); }
   public <T> T getObject(int index, Class<T> type) throws SQLException { return as(byIndex(index), type); }
   /**
    * The reader is built over the whole converted string, held in memory.
    */
   public Reader getCharacterStream(int index) throws SQLException { String v = getString(index); return v == null ? null : new StringReader(v); }
   public Reader getNCharacterStream(int index) throws SQLException { return getCharacterStream(index); }
   /**
    * These output types are not supported and always throw.
    */
   public Ref getRef(int index) throws SQLException { throw unsupported(); }
   public Blob getBlob(int index) throws SQLException { throw unsupported(); }
   public Clob getClob(int index) throws SQLException { throw unsupported(); }
   public NClob getNClob(int index) throws SQLException { throw unsupported(); }
   public Array getArray(int index) throws SQLException { throw unsupported(); }
   public URL getURL(int index) throws SQLException { throw unsupported(); }
   public RowId getRowId(int index) throws SQLException { throw unsupported(); }
   public SQLXML getSQLXML(int index) throws SQLException { throw unsupported(); }

   /**
    * Name-based getters mirror the index-based ones but find the column by label, with the same
    * null handling.
    */
   public String getString(String name) throws SQLException { return as(output(name), String.class); }
   public String getNString(String name) throws SQLException { return getString(name); }
   public boolean getBoolean(String name) throws SQLException { Boolean v = as(output(name), Boolean.class); return v != null && v; }
   public byte getByte(String name) throws SQLException { Byte v = as(output(name), Byte.class); return v == null ? 0 : v; }
   public short getShort(String name) throws SQLException { Short v = as(output(name), Short.class); return v == null ? 0 : v; }
   public int getInt(String name) throws SQLException { Integer v = as(output(name), Integer.class); return v == null ? 0 : v; }
   public long getLong(String name) throws SQLException { Long v = as(output(name), Long.class); return v == null ? 0 : v; }
   public float getFloat(String name) throws SQLException { Float v = as(output(name), Float.class); return v == null ? 0 : v; }
   public double getDouble(String name) throws SQLException { Double v = as(output(name), Double.class); return v == null ? 0 : v; }
   public BigDecimal getBigDecimal(String name) throws SQLException { return as(output(name), BigDecimal.class); }
   public byte[] getBytes(String name) throws SQLException { return as(output(name), byte[].class); }
   public Date getDate(String name) throws SQLException { return as(output(name), Date.class); }
   public Date getDate(String name, Calendar cal) throws SQLException { return getDate(name); }
   public Time getTime(String name) throws SQLException { return as(output(name), Time.class); }
   public Time getTime(String name, Calendar cal) throws SQLException { return getTime(name); }
   public Timestamp getTimestamp(String name) throws SQLException { return as(output(name), Timestamp.class); }
   public Timestamp getTimestamp(String name, Calendar cal) throws SQLException { return getTimestamp(name); }
   public Object getObject(String name) throws SQLException { return output(name); }
   public Object getObject(String name, Map<String, Class<?>> map) throws SQLException { return output(name); }
   public <T> T getObject(String name, Class<T> type) throws SQLException { return as(output(name), type); }
   public Reader getCharacterStream(String name) throws SQLException { String v = getString(name); return v == null ? null : new StringReader(v); }
   public Reader getNCharacterStream(String name) throws SQLException { return getCharacterStream(name); }
   public Ref getRef(String name) throws SQLException { throw unsupported(); }
   public Blob getBlob(String name) throws SQLException { throw unsupported(); }
   public Clob getClob(String name) throws SQLException { throw unsupported(); }
   public NClob getNClob(String name) throws SQLException { throw unsupported(); }
   public Array getArray(String name) throws SQLException { throw unsupported(); }
   public URL getURL(String name) throws SQLException { throw unsupported(); }
   public RowId getRowId(String name) throws SQLException { throw unsupported(); }
   public SQLXML getSQLXML(String name) throws SQLException { throw unsupported(); }

   public void setNull(String name, int sqlType) throws SQLException { put(name, null); }
   public void setNull(String name, int sqlType, String typeName) throws SQLException { put(name, null); }
   public void setBoolean(String name, boolean x) throws SQLException { put(name, x); }
   /**
    * Bytes and shorts are widened to Integer and floats to Double, so fewer number types reach the
    * stored map.
    */
   public void setByte(String name, byte x) throws SQLException { put(name, (int) x); }
   public void setShort(String name, short x) throws SQLException { put(name, (int) x); }
   public void setInt(String name, int x) throws SQLException { put(name, x); }
   public void setLong(String name, long x) throws SQLException { put(name, x); }
   public void setFloat(String name, float x) throws SQLException { put(name, (double) x); }
   public void setDouble(String name, double x) throws SQLException { put(name, x); }
   public void setBigDecimal(String name, BigDecimal x) throws SQLException { put(name, x); }
   public void setString(String name, String x) throws SQLException { put(name, x); }
   public void setNString(String name, String x) throws SQLException { put(name, x); }
   public void setBytes(String name, byte[] x) throws SQLException { put(name, x); }
   public void setDate(String name, Date x) throws SQLException { put(name, x); }
   public void setDate(String name, Date x, Calendar cal) throws SQLException { put(name, x); }
   public void setTime(String name, Time x) throws SQLException { put(name, x); }
   public void setTime(String name, Time x, Calendar cal) throws SQLException { put(name, x); }
   public void setTimestamp(String name, Timestamp x) throws SQLException { put(name, x); }
   public void setTimestamp(String name, Timestamp x, Calendar cal) throws SQLException { put(name, x); }
   public void setObject(String name, Object x) throws SQLException { put(name, x); }
   public void setObject(String name, Object x, int targetSqlType) throws SQLException { put(name, x); }
   public void setObject(String name, Object x, int targetSqlType, int scale) throws SQLException { put(name, x); }
   /**
    * URLs are stored as their string form.
    */
   public void setURL(String name, URL x) throws SQLException { put(name, x == null ? null : x.toString()); }
   /**
    * Streams and readers are stored as given; length arguments are ignored and nothing is read at
    * set time.
    */
   public void setAsciiStream(String name, InputStream x) throws SQLException { put(name, x); }
   public void setAsciiStream(String name, InputStream x, int length) throws SQLException { put(name, x); }
   public void setAsciiStream(String name, InputStream x, long length) throws SQLException { put(name, x); }
   public void setBinaryStream(String name, InputStream x) throws SQLException { put(name, x); }
   public void setBinaryStream(String name, InputStream x, int length) throws SQLException { put(name, x); }
   public void setBinaryStream(String name, InputStream x, long length) throws SQLException { put(name, x); }
   public void setCharacterStream(String name, Reader x) throws SQLException { put(name, x); }
   public void setCharacterStream(String name, Reader x, int length) throws SQLException { put(name, x); }
   public void setCharacterStream(String name, Reader x, long length) throws SQLException { put(name, x); }
   public void setNCharacterStream(String name, Reader x) throws SQLException { put(name, x); }
   public void setNCharacterStream(String name, Reader x, long length) throws SQLException { put(name, x); }
   /**
    * A Blob is stored as its binary stream and a Clob or NClob as its character stream, each
    * opened when set.
    */
   public void setBlob(String name, Blob x) throws SQLException { put(name, x == null ? null : x.getBinaryStream()); }
   public void setBlob(String name, InputStream x) throws SQLException { put(name, x); }
   public void setBlob(String name, InputStream x, long length) throws SQLException { put(name, x); }
   public void setClob(String name, Clob x) throws SQLException { put(name, x == null ? null : x.getCharacterStream()); }
   public void setClob(String name, Reader x) throws SQLException { put(name, x); }
   public void setClob(String name, Reader x, long length) throws SQLException { put(name, x); }
   public void setNClob(String name, NClob x) throws SQLException { put(name, x == null ? null : x.getCharacterStream()); }
   public void setNClob(String name, Reader x) throws SQLException { put(name, x); }
   public void setNClob(String name, Reader x, long length) throws SQLException { put(name, x); }
   /**
    * Row ids and SQLXML inputs are refused.
    */
   public void setRowId(String name, RowId x) throws SQLException { throw unsupported(); }
   public void setSQLXML(String name, SQLXML x) throws SQLException { throw unsupported(); }
}
