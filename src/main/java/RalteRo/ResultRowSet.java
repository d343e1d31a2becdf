/*
 * A record set filled by copying every row of a result cursor. Each value is wrapped with its
 * column's data type and the context's settings.
 */
package RalteRo;

class ResultRowSet extends RecordSet {
   public ResultRowSet(QueryContext context) {
      super(-99, context);
   }

   @Override
   public boolean accepts(RecordKey key) {
      // Accepts only keys already present in this set.
      return this.containsKey(key);
   }

   public void loadRows(ResultCursor rows, QueryContext context) throws Exception {
      Info[] meta = rows.getColumns();

      while(rows.next()) {
         DataRecord row = new ListDataRecord();

         // The column metadata is read once before the loop, so every row uses the same column
         // count and types.
         for(int i = 0; i < meta.length; ++i) {
            Object val = rows.getValue(i);
            row.add(new FieldValue(val, meta[i].getDataType(), context.getSettings()));
         }

         this.addRecord(row);
      }

   }
}
