package RalteRo;

import java.sql.SQLException;
import java.util.Iterator;
import java.util.List;

/**
 * The rows of one result: its columns and a cursor over typed row values, read in order. Rows may
 * be produced lazily, page by page, by the iterator given.
 */
public class ResultSetData {
   private final Info[] columns;
   private final Iterator<Object[]> rows;
   private final ResultSetSchema schema;
   private Object[] current;
   /**
    * The rows a statement changed; -1 when it gives rows instead.
    */
   int updateCount = -1;

   public ResultSetData(Info[] columns, Iterator<Object[]> rows, ResultSetSchema schema) {
      this.columns = columns;
      this.rows = rows;
      this.schema = schema;
   }

   public ResultSetData(Info[] columns, List<Object[]> rows, ResultSetSchema schema) {
      this(columns, rows.iterator(), schema);
   }

   public Info[] getColumns() {
      return this.columns;
   }

   public ResultSetSchema getSchema() {
      return this.schema;
   }

   /**
    * Moves to the next row; false after the last. Errors of a lazy source arrive here.
    */
   public boolean next() throws SQLException {
      try {
         this.current = this.rows.hasNext() ? this.rows.next() : null;
      } catch (WrappedException e) {
         throw ExceptionUtils.toSqlException((Exception)e.getCause());
      }
      return this.current != null;
   }

   /**
    * The value of a column (from 0) in the current row.
    */
   public Object getValue(int column) {
      return this.current[column];
   }

   /**
    * Ends a lazy source early, releasing what it holds.
    */
   public void close() {
      if (this.rows instanceof AutoCloseable) {
         try {
            ((AutoCloseable)this.rows).close();
         } catch (Exception e) {
            // closing is best effort; the rows are no longer read
         }
      }
   }
}
