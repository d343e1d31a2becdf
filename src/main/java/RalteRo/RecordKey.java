/*
 * Wraps a value list so two keys are equal, and hash alike, exactly when their lists hold equal
 * values in the same order.
 */
package RalteRo;

import java.util.List;

/**
 * Identifies a record by its values.
 */
class RecordKey {
   private final List<Object> values;

   RecordKey(List<Object> values) {
      this.values = values;
   }

   @Override
   public boolean equals(Object other) {
      return other instanceof RecordKey && ((RecordKey)other).values.equals(this.values);
   }

   @Override
   public int hashCode() {
      return this.values.hashCode();
   }
}
