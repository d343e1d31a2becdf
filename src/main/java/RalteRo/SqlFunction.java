package RalteRo;

/**
 * A function callable from SQL: its name, result type code and the number of arguments it takes.
 */
public abstract class SqlFunction {
   private final String name;
   private final int resultType;
   private final int minArguments;
   private final int maxArguments;

   public SqlFunction(String name, int resultType, int minArguments, int maxArguments) {
      this.name = name;
      this.resultType = resultType;
      this.minArguments = minArguments;
      this.maxArguments = maxArguments;
   }

   public String getName() {
      return this.name;
   }

   public int getMinArguments() {
      return this.minArguments;
   }

   public int getMaxArguments() {
      return this.maxArguments;
   }

   /**
    * Evaluates the function on its argument values.
    */
   public abstract Object evaluate(EvaluationContext context, Object[] args) throws Exception;

   public boolean isIgnoreCase() {
      return false;
   }
}
