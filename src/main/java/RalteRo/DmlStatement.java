package RalteRo;

/**
 * A statement that changes the rows of a table. The table's script is its provider: it tells which
 * operations the table allows. Subclasses build the SQL their operation runs.
 */
public abstract class DmlStatement {
   protected Script provider;
   protected QueryStatement statement;
   protected TableRef table;
   protected ProviderOption optimizationOption;
   protected boolean checkOperations = true;
   protected int batchSize = 1;

   /**
    * Binds the statement to its parsed text and its table's script.
    */
   public void prepare(Script provider, QueryStatement statement) {
      this.provider = provider;
      this.statement = statement;
      this.table = statement.getSource().getTable();
   }

   /**
    * Validates, then runs the statement through the delegate.
    */
   public int run(ExecutionDelegate delegate) throws Exception {
      this.validate();
      return this.execute(this.useBatch() ? ExecutionMode.BATCH : ExecutionMode.SINGLE, delegate);
   }

   protected void validate() throws Exception {
      if (this.hasJoin() && this.getJoinTable() == null) {
         throw ErrorFactory.create("500", "The joined table of the statement is missing.");
      }
   }

   protected int execute(ExecutionMode mode, ExecutionDelegate delegate) throws Exception {
      String sql = mode == ExecutionMode.BATCH ? this.buildBatchSql(this.getFields(), this.provider.getColumns().toArray(new Info[0])) : this.buildSql(this.getFields());
      return delegate.execute(sql, mode);
   }

   protected boolean hasJoin() {
      return false;
   }

   protected TableRef getJoinTable() {
      return null;
   }

   protected abstract String buildBatchSql(SqlList<SqlNode> fields, Info[] pseudoFields) throws Exception;

   protected abstract String buildSql(SqlList<SqlNode> fields) throws Exception;

   protected boolean useBatch() {
      return false;
   }

   protected int getBatchSize() {
      return this.batchSize;
   }

   protected abstract SqlList<SqlNode> getFields() throws Exception;

   protected Script getContext() {
      return this.provider;
   }
}
