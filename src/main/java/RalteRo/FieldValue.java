package RalteRo;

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
      this.value = value instanceof String ? QueryStatement.toValue((String)value, dataType) : value;
   }

   Object getValue() {
      return this.value;
   }
}
