package RalteRo;

/**
 * A DELETE: its table and, for a batch delete, the query that selects the rows to delete.
 */
public class DeleteNode extends SqlNode {
   private TableRef table;
   private SelectNode source;

   public DeleteNode(SqlNode parent) {
      super(parent);
   }

   public void setTable(TableRef table) {
      this.table = table;
   }

   public TableRef getTable() {
      return this.table;
   }

   public void setSource(SelectNode source) {
      this.source = source;
   }

   public SelectNode getSource() {
      return this.source;
   }

   @Override
   public Object evaluate(EvaluationContext context) throws DataProviderException {
      throw new DataProviderException("500", "A DELETE can not be used as a value.");
   }
}
