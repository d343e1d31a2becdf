package RalteRo;

/**
 * A record of a record set: its field values in column order.
 */
interface DataRecord {
   void add(FieldValue value);

   RecordKey getKey();
}
