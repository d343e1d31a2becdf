package RalteRo;

/**
 * The source part of a statement: the table, the selected columns and the WHERE criteria. A joined
 * source would hang under getJoin; the statements here have none.
 */
public class SelectNode extends SqlNode {
   private TableRef table;
   private SqlList columns = new SqlList();
   private SqlNode criteria;

   public SelectNode(SqlNode parent) {
      super(parent);
   }

   public void setTable(TableRef table) {
      this.table = table;
   }

   public TableRef getTable() {
      return this.table;
   }

   public void setColumns(SqlList columns) {
      this.columns = columns;
   }

   public SqlList getColumns() {
      return this.columns;
   }

   public void setCriteria(SqlNode criteria) {
      this.criteria = criteria;
   }

   public SqlNode getCriteria() {
      return this.criteria;
   }

   public SelectNode getJoin() {
      return null;
   }

   @Override
   public Object evaluate(EvaluationContext context) throws DataProviderException {
      throw new DataProviderException("500", "A query can not be used as a value.");
   }
}
