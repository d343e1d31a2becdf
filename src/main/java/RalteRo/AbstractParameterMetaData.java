package RalteRo;

import java.sql.ParameterMetaData;
import java.sql.SQLException;
import java.util.List;

/**
 * The parameters of a called procedure: its inputs, then its outputs.
 */
public abstract class AbstractParameterMetaData implements ParameterMetaData {
   private final List<Info> parameters;

   public AbstractParameterMetaData(CallableParameterInfo info) throws SQLException { this.parameters = info.getParameters(); }

   private Info parameter(int param) throws SQLException {
      if (param < 1 || param > parameters.size()) throw new SQLException("Parameter index out of range: " + param + ".");
      return parameters.get(param - 1);
   }

   public int getParameterCount() { return parameters.size(); }
   public int isNullable(int param) throws SQLException { return parameter(param).required ? parameterNoNulls : parameterNullable; }
   public boolean isSigned(int param) throws SQLException { return CoreResultSetMetaData.signed(getParameterType(param)); }
   public int getPrecision(int param) throws SQLException { return parameter(param).columnSize; }
   public int getScale(int param) throws SQLException { parameter(param); return 0; }
   public int getParameterType(int param) throws SQLException { return parameter(param).getDataType(); }
   public String getParameterTypeName(int param) throws SQLException { return CoreResultSetMetaData.typeName(getParameterType(param)); }
   public String getParameterClassName(int param) throws SQLException { return CoreResultSetMetaData.className(getParameterType(param)); }
   public int getParameterMode(int param) throws SQLException { return parameter(param).output ? parameterModeOut : parameterModeIn; }

   public <T> T unwrap(Class<T> iface) throws SQLException {
      if (!iface.isInstance(this)) throw new SQLException("Not a wrapper for " + iface.getName() + ".");
      return iface.cast(this);
   }
   public boolean isWrapperFor(Class<?> iface) { return iface.isInstance(this); }
}
