/*
 * Lets an ISchemaDefinition serve as a SchemaDefinition by passing getSchema and getSchemaNames
 * calls straight through to it.
 */
package RalteRo;

import cdata.jdbc.googlecloudstorage.ISchemaDefinition;

public class SchemaDefinitionAdapter extends SchemaDefinition {
   private final ISchemaDefinition definition;

   public SchemaDefinitionAdapter(ISchemaDefinition definition) { this.definition = definition; }
   public String getSchema(String name) { return definition.getSchema(name); }
   public String[] getSchemaNames() { return definition.getSchemaNames(); }
}
