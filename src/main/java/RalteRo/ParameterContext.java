package RalteRo;

/**
 * The statement the parameters of a prepared statement belong to.
 */
public class ParameterContext {
   private final String sql;

   public ParameterContext(String sql) {
      this.sql = sql;
   }

   public String getSql() {
      return this.sql;
   }
}
