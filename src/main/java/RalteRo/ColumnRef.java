package RalteRo;

/**
 * A column named in a statement; it evaluates to the column's value in the current row.
 */
public class ColumnRef extends SqlNode {
   private final String name;

   public ColumnRef(String name) {
      super(null);
      this.name = name;
   }

   public String getName() {
      return this.name;
   }

   @Override
   public Object evaluate(EvaluationContext context) throws DataProviderException {
      return context.getColumn(this.name);
   }
}
