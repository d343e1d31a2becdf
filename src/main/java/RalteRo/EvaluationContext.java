package RalteRo;

import java.util.Map;

/**
 * What an expression is evaluated against: the values of the current row by column name, and the
 * statement's positional parameters.
 */
public class EvaluationContext {
   private final Map<String, Object> row;
   private final Object[] parameters;

   public EvaluationContext(Map<String, Object> row, Object[] parameters) {
      this.row = row;
      this.parameters = parameters;
   }

   public Object getColumn(String name) throws DataProviderException {
      String key = name.toLowerCase();
      if (this.row == null || !this.row.containsKey(key)) {
         throw new DataProviderException("500", "Column '" + name + "' does not exist.");
      }
      return this.row.get(key);
   }

   public Object getParameter(int index) throws DataProviderException {
      if (this.parameters == null || index >= this.parameters.length) {
         throw new DataProviderException("500", "No value was given for parameter " + (index + 1) + ".");
      }
      return this.parameters[index];
   }
}
