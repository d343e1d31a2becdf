package RalteRo;

/**
 * A parameter of a stored procedure: its name, script type (xs:type), direction, whether it is
 * required, and its description.
 */
public class ProcedureParameter {
   private final String name;
   private final String xsType;
   private final boolean output;
   private final boolean required;
   private final String description;

   public ProcedureParameter(String name, String xsType, boolean output, boolean required, String description) {
      this.name = name;
      this.xsType = xsType;
      this.output = output;
      this.required = required;
      this.description = description;
   }

   public String getName() {
      return this.name;
   }

   public String getXsType() {
      return this.xsType;
   }

   public boolean isOutput() {
      return this.output;
   }

   public boolean isRequired() {
      return this.required;
   }

   public String getDescription() {
      return this.description;
   }
}
