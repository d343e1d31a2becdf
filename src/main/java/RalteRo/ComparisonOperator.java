package RalteRo;

/**
 * The comparisons of a WHERE clause, by their SQL symbols.
 */
public enum ComparisonOperator {
   EQUAL("="), NOT_EQUAL("<>"), LESS("<"), LESS_EQUAL("<="), GREATER(">"), GREATER_EQUAL(">=");

   private final String symbol;

   ComparisonOperator(String symbol) {
      this.symbol = symbol;
   }

   public static ComparisonOperator forSymbol(String symbol) {
      String s = symbol.equals("!=") ? "<>" : symbol;
      for (ComparisonOperator op : values()) {
         if (op.symbol.equals(s)) {
            return op;
         }
      }
      return null;
   }
}
