package RalteRo;

import java.sql.JDBCType;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;

/**
 * The columns of a result, from their descriptions and the table or procedure they come from.
 */
public class CoreResultSetMetaData implements ResultSetMetaData {
   private final Info[] columns;
   private final ResultSetSchema schema;

   public CoreResultSetMetaData(AbstractConnection connection, Info[] columns, ResultSetSchema schema) throws SQLException {
      this.columns = columns;
      this.schema = schema;
   }

   private Info column(int column) throws SQLException {
      if (column < 1 || column > columns.length) throw new SQLException("Column index out of range: " + column + ".");
      return columns[column - 1];
   }

   static String typeName(int type) { return JDBCType.valueOf(type).getName(); }
   static boolean signed(int type) { return type == Types.INTEGER || type == Types.BIGINT || type == Types.DOUBLE; }
   static String className(int type) {
      switch (type) {
         case Types.INTEGER: return Integer.class.getName();
         case Types.BIGINT: return Long.class.getName();
         case Types.BOOLEAN: return Boolean.class.getName();
         case Types.DATE: return java.sql.Date.class.getName();
         case Types.TIMESTAMP: return Timestamp.class.getName();
         case Types.DOUBLE: return Double.class.getName();
         case Types.VARBINARY: return byte[].class.getName();
         default: return String.class.getName();
      }
   }

   public int getColumnCount() { return columns.length; }
   public String getColumnLabel(int column) throws SQLException { return column(column).getLabel(); }
   public String getColumnName(int column) throws SQLException { return column(column).getName(); }
   public int getColumnType(int column) throws SQLException { return column(column).getDataType(); }
   public String getColumnTypeName(int column) throws SQLException { return typeName(getColumnType(column)); }
   public String getColumnClassName(int column) throws SQLException { return className(getColumnType(column)); }
   public int getPrecision(int column) throws SQLException { return column(column).columnSize; }
   public int getColumnDisplaySize(int column) throws SQLException { return column(column).columnSize; }
   public int getScale(int column) throws SQLException { column(column); return 0; }
   public boolean isSigned(int column) throws SQLException { return signed(getColumnType(column)); }
   public int isNullable(int column) throws SQLException { return column(column).key ? columnNoNulls : columnNullable; }
   public String getTableName(int column) throws SQLException { column(column); return schema.getTableName(); }
   public String getSchemaName(int column) throws SQLException { column(column); return ResultSetSchema.SCHEMA; }
   public String getCatalogName(int column) throws SQLException { column(column); return ResultSetSchema.CATALOG; }
   public boolean isAutoIncrement(int column) throws SQLException { column(column); return false; }
   public boolean isCaseSensitive(int column) throws SQLException { column(column); return false; }
   public boolean isSearchable(int column) throws SQLException { column(column); return true; }
   public boolean isCurrency(int column) throws SQLException { column(column); return false; }
   public boolean isReadOnly(int column) throws SQLException { column(column); return true; }
   public boolean isWritable(int column) throws SQLException { column(column); return false; }
   public boolean isDefinitelyWritable(int column) throws SQLException { column(column); return false; }

   public <T> T unwrap(Class<T> iface) throws SQLException {
      if (!iface.isInstance(this)) throw new SQLException("Not a wrapper for " + iface.getName() + ".");
      return iface.cast(this);
   }
   public boolean isWrapperFor(Class<?> iface) { return iface.isInstance(this); }
}
