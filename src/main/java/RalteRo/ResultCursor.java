package RalteRo;

/**
 * Rows read one at a time: next() moves to the next row, getValue(i) reads its i-th column.
 */
public interface ResultCursor {
   Info[] getColumns();

   boolean next() throws Exception;

   Object getValue(int column) throws Exception;
}
