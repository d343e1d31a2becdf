package RalteRo;

import java.util.HashMap;

/**
 * A result row whose values are set and read by column name.
 */
class NamedRow {
   private final HashMap<String, Object> values = new HashMap<String, Object>();

   void put(String column, Object value) {
      this.values.put(column, value);
   }

   Object get(String column) {
      return this.values.get(column);
   }
}
