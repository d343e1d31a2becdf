package cdata.jdbc.googlecloudstorage;

/**
 * Supplies table (NAME.RSD) and procedure (NAME.RSB) scripts to a connection.
 */
public interface ISchemaDefinition {
  String getSchema(String name);

  String[] getSchemaNames();
}
