package RalteRo;

/**
 * Where a result comes from: the catalog and schema, the table or procedure name, and whether it is
 * the result of a procedure.
 */
public class ResultSetSchema {
   public static final String CATALOG = "GoogleCloudStorage";
   public static final String SCHEMA = "GoogleCloudStorage";
   private final String tableName;
   private final boolean procedure;

   public ResultSetSchema(String tableName, boolean procedure) {
      this.tableName = tableName;
      this.procedure = procedure;
   }

   public String getTableName() {
      return this.tableName;
   }

   public boolean isProcedure() {
      return this.procedure;
   }
}
