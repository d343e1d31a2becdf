package RalteRo;

import java.sql.Date;
import java.sql.Timestamp;
import java.sql.Types;
import java.time.OffsetDateTime;

/**
 * One value of a record, held as the Java type of its column's java.sql.Types code: text is
 * converted (integers, longs, doubles, booleans, dates, RFC 3339 date-times); other values stay.
 */
class FieldValue {
   private final Object value;

   /**
    * The settings are the query's; the conversion needs none of them.
    */
   FieldValue(Object value, int dataType, PropertyMap settings) {
      this.value = value instanceof String ? convert((String)value, dataType) : value;
   }

   Object getValue() {
      return this.value;
   }

   private static Object convert(String text, int dataType) {
      switch (dataType) {
         case Types.INTEGER:
            return Integer.valueOf(text.trim());
         case Types.BIGINT:
            return Long.valueOf(text.trim());
         case Types.DOUBLE:
            return Double.valueOf(text.trim());
         case Types.BOOLEAN:
            return Boolean.valueOf(text.trim());
         case Types.DATE:
            return Date.valueOf(text.trim());
         case Types.TIMESTAMP:
            return Timestamp.from(OffsetDateTime.parse(text.trim()).toInstant());
         default:
            return text;
      }
   }
}
