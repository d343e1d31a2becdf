package RalteRo;

/**
 * A table named in a statement, with its catalog and schema when given.
 */
public class TableRef {
   private final String catalog;
   private final String schema;
   private final String name;

   public TableRef(String catalog, String schema, String name) {
      this.catalog = catalog;
      this.schema = schema;
      this.name = name;
   }

   public String getCatalog() {
      return this.catalog;
   }

   public String getSchema() {
      return this.schema;
   }

   public String getName() {
      return this.name;
   }
}
