/*
 * Holds a stored procedure's name and description, fixed at construction and returned unchanged.
 */
package RalteRo;

/**
 * A stored procedure: its name and description.
 */
public class ProcedureInfo {
   private final String name;
   private final String description;

   public ProcedureInfo(String name, String description) {
      this.name = name;
      this.description = description;
   }

   public String getName() {
      return this.name;
   }

   public String getDescription() {
      return this.description;
   }
}
