/*
 * A row reader that reports whether it has finished, steps forward, and exposes the current row.
 */
package RalteRo;

interface RowSource extends DataReader {
   boolean isComplete();

   void advance();

   DataRecord getRow();
}
