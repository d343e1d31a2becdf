/*
 * compare returns false when either value is null. Otherwise it asks order for a sign and maps
 * that sign onto the operator. order chooses a number, date, boolean or text comparison from the
 * operand types. When the chosen conversion fails for either side, it falls back to comparing
 * text.
 */
package RalteRo;

import java.math.BigDecimal;
import java.util.Date;

/**
 * Compares two SQL values. A null on either side satisfies no comparison. Numbers compare by value,
 * also against text that reads as a number; dates compare by time, also against RFC 3339 text;
 * booleans compare against true/false text; anything else compares as text.
 */
public class ValueComparator {
   public boolean compare(Object left, Object right, ComparisonOperator op) {
      if (left == null || right == null) {
         return false;
      }
      int order = this.order(left, right);
      switch (op) {
         case EQUAL:
            return order == 0;
         case NOT_EQUAL:
            return order != 0;
         case LESS:
            return order < 0;
         case LESS_EQUAL:
            return order <= 0;
         case GREATER:
            return order > 0;
         // Any operator not listed above is answered as greater-or-equal.
         default:
            return order >= 0;
      }
   }

   private int order(Object left, Object right) {
      // A Number on one side compares numerically: 10 against "9.5" gives 10 > 9.5, where text
      // would put "10" first. BigDecimal.compareTo ignores scale, so 2.0 equals 2.
      if (left instanceof Number || right instanceof Number) {
         BigDecimal a = number(left);
         BigDecimal b = number(right);
         if (a != null && b != null) {
            return a.compareTo(b);
         }
      } else if (left instanceof Date || right instanceof Date) {
         Date a = date(left);
         Date b = date(right);
         if (a != null && b != null) {
            return a.compareTo(b);
         }
      } else if (left instanceof Boolean || right instanceof Boolean) {
         // Reached only when neither side is a Number or a Date. Both sides are read as booleans
         // with false as the default, so unreadable text counts as false, and false orders before
         // true.
         return Boolean.compare(StringUtils.toBoolean(left.toString(), false), StringUtils.toBoolean(right.toString(), false));
      }
      return text(left).compareTo(text(right));
   }

   private static BigDecimal number(Object value) {
      if (value instanceof Boolean) {
         // Lets true equal 1 and false equal 0 against a Number.
         return ((Boolean)value) ? BigDecimal.ONE : BigDecimal.ZERO;
      }
      try {
         // Trimming lets " 42 " read as 42; text that is not a number gives null and sends order
         // to the text fallback.
         return new BigDecimal(value.toString().trim());
      } catch (NumberFormatException e) {
         return null;
      }
   }

   private static Date date(Object value) {
      if (value instanceof Date) {
         return (Date)value;
      }
      // Non-Date values are parsed the same way QueryStatement parses a TIMESTAMP; any result that
      // is not a Date counts as unparsable.
      Object parsed = QueryStatement.toValue(value.toString(), java.sql.Types.TIMESTAMP);
      return parsed instanceof Date ? (Date)parsed : null;
   }

   private static String text(Object value) {
      // Dates are written by QueryStatement.formatDate, so a Date against unparsable text still
      // compares as text.
      return value instanceof Date ? QueryStatement.formatDate((Date)value) : value.toString();
   }
}
