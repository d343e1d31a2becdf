package RalteRo;

import java.util.List;

/**
 * A result over rows held in memory: each NamedRow gives the value of each column by name.
 */
class ListResultSet implements ResultCursor {
   private final ColumnInfo[] columns;
   private final List rows;
   private int row = -1;

   /**
    * The settings are the query's; rows held in memory need none of them.
    */
   ListResultSet(ColumnInfo[] columns, List rows, PropertyMap settings) {
      this.columns = columns;
      this.rows = rows;
   }

   @Override
   public Info[] getColumns() {
      return this.columns;
   }

   @Override
   public boolean next() {
      return ++this.row < this.rows.size();
   }

   @Override
   public Object getValue(int column) {
      return ((NamedRow)this.rows.get(this.row)).get(this.columns[column].getName());
   }
}
