package RalteRo;

/**
 * A function an application registers for use in SQL: a name, the number of arguments it takes, and
 * its evaluation on the argument values.
 */
public abstract class FunctionDef extends SqlFunction {
   public FunctionDef(String name, int minArguments, int maxArguments) {
      super(name, -99, minArguments, maxArguments);
   }

   public abstract Object evaluate(Object[] args) throws Exception;

   @Override
   public Object evaluate(EvaluationContext context, Object[] args) throws Exception {
      return this.evaluate(args);
   }
}
