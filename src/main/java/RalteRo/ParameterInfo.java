package RalteRo;

import java.sql.Types;

/**
 * One ? marker of a prepared statement: the name of the input it feeds, when known, and its type.
 */
public class ParameterInfo {
   private final String name;
   private final int sqlType;

   public ParameterInfo(String name, int sqlType) {
      this.name = name;
      this.sqlType = sqlType;
   }

   public String getName() {
      return this.name;
   }

   public int getSqlType() {
      return this.sqlType == 0 ? Types.VARCHAR : this.sqlType;
   }
}
