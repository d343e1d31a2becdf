package RalteRo;

import java.util.LinkedHashMap;

/**
 * Records by key, up to a capacity (negative for none), for one query context.
 */
abstract class RecordSet {
   private final int capacity;
   private final LinkedHashMap<RecordKey, DataRecord> records = new LinkedHashMap<RecordKey, DataRecord>();

   RecordSet(int capacity, QueryContext context) {
      this.capacity = capacity;
   }

   /**
    * Whether a record with this key belongs in the set.
    */
   public abstract boolean accepts(RecordKey key);

   boolean containsKey(RecordKey key) {
      return this.records.containsKey(key);
   }

   void addRecord(DataRecord record) throws Exception {
      if (this.capacity >= 0 && this.records.size() >= this.capacity) {
         throw new Exception("The record set is full: it holds " + this.capacity + " records.");
      }
      this.records.put(record.getKey(), record);
   }
}
