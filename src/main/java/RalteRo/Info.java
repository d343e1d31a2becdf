package RalteRo;

import java.sql.Types;

/**
 * Describes one column or parameter: its name and alias, its script type (xs:type) and the
 * attributes a table script gives it.
 */
public class Info {
   private String name;
   private String alias;
   private String xsType;
   public String internalName;
   public String filterName;
   public String fieldName;
   public String description = "";
   public boolean key;
   public boolean filterable;
   public boolean required;
   public boolean output;
   public String defaultValue;
   public int columnSize = 2000;

   public Info(String name, String xsType) {
      this.name = name;
      this.xsType = StringUtils.isNullOrEmpty(xsType) ? "string" : StringUtils.toLowerCase(xsType);
   }

   public String getName() {
      return this.name;
   }

   public String getAlias() {
      return this.alias;
   }

   public void setAlias(String alias) {
      this.alias = alias;
   }

   /**
    * The label a result shows: the alias when there is one.
    */
   public String getLabel() {
      return StringUtils.isNullOrEmpty(this.alias) ? this.name : this.alias;
   }

   public String getXsType() {
      return this.xsType;
   }

   /**
    * The java.sql.Types code of the script type.
    */
   public int getDataType() {
      switch (this.xsType) {
         case "int":
         case "integer":
            return Types.INTEGER;
         case "long":
            return Types.BIGINT;
         case "boolean":
         case "bool":
            return Types.BOOLEAN;
         case "date":
            return Types.DATE;
         case "datetime":
            return Types.TIMESTAMP;
         case "double":
         case "decimal":
            return Types.DOUBLE;
         default:
            return Types.VARCHAR;
      }
   }
}
