package RalteRo;

/**
 * Table and procedure scripts supplied by the application, by key (NAME.RSD or NAME.RSB).
 */
public abstract class SchemaDefinition {
   public abstract String getSchema(String name) throws DataProviderException;

   public abstract String[] getSchemaNames() throws DataProviderException;
}
