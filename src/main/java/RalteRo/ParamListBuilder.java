package RalteRo;

import java.sql.JDBCType;

/**
 * Renders a procedure's parameters as a parameter list, e.g. "IN Bucket VARCHAR, OUT Success VARCHAR".
 */
class ParamListBuilder {
   private ProcedureParameter[] parameters = new ProcedureParameter[0];

   /**
    * The procedure the parameters belong to; the list itself names only the parameters.
    */
   void setProcedure(String procedure) {
   }

   void setParameters(ProcedureParameter[] parameters) {
      this.parameters = parameters;
   }

   String build() {
      StringBuilder sb = new StringBuilder();
      for (ProcedureParameter parameter : this.parameters) {
         if (sb.length() > 0) {
            sb.append(", ");
         }
         int type = new Info(parameter.getName(), parameter.getXsType()).getDataType();
         sb.append(parameter.isOutput() ? "OUT " : "IN ").append(parameter.getName()).append(' ').append(JDBCType.valueOf(type).getName());
      }
      return sb.toString();
   }
}
