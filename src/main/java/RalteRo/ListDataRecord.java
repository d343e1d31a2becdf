package RalteRo;

import java.util.ArrayList;

/**
 * A record held as a list of values; its key is its values.
 */
class ListDataRecord implements DataRecord {
   private final ArrayList<Object> values = new ArrayList<Object>();

   @Override
   public void add(FieldValue value) {
      this.values.add(value.getValue());
   }

   @Override
   public RecordKey getKey() {
      return new RecordKey(new ArrayList<Object>(this.values));
   }
}
