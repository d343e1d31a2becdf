/*
 * Defines the expression tree of a parsed statement and how it is evaluated for a row. Literals
 * and ? parameters give values directly, and function calls evaluate all of their arguments before
 * calling the function. Operations combine their operands with three-valued logic, with
 * comparisons through one shared ValueComparator, with text concatenation, or with BigDecimal
 * arithmetic. The EvaluationContext supplies parameter values, and the nested node types are built
 * with no parent.
 */
package RalteRo;

import java.math.BigDecimal;
import java.util.List;

/**
 * A node of a parsed statement. Expression nodes evaluate to a value for a row; a condition
 * evaluates to TRUE, FALSE or null (unknown), and a WHERE keeps a row only when it is TRUE.
 */
public abstract class SqlNode {
   private static final ValueComparator comparator = new ValueComparator();
   private final SqlNode parent;

   protected SqlNode(SqlNode parent) {
      this.parent = parent;
   }

   public SqlNode getParent() {
      return this.parent;
   }

   public abstract Object evaluate(EvaluationContext context) throws Exception;

   /**
    * A constant: a number, text, NULL, TRUE or FALSE.
    */
   static class Literal extends SqlNode {
      final Object value;

      Literal(Object value) {
         super(null);
         this.value = value;
      }

      @Override
      public Object evaluate(EvaluationContext context) {
         return this.value;
      }
   }

   /**
    * A ? marker, numbered from 0 in the order of the text.
    */
   static class Parameter extends SqlNode {
      final int index;

      Parameter(int index) {
         super(null);
         this.index = index;
      }

      @Override
      public Object evaluate(EvaluationContext context) throws DataProviderException {
         return context.getParameter(this.index);
      }
   }

   /**
    * A function call; CASE is one, with its operands in the order CaseFunction expects.
    */
   static class FunctionCall extends SqlNode {
      final SqlFunction function;
      final List<SqlNode> args;

      FunctionCall(SqlFunction function, List<SqlNode> args) {
         super(null);
         this.function = function;
         this.args = args;
      }

      @Override
      public Object evaluate(EvaluationContext context) throws Exception {
         // All arguments are evaluated, left to right, before the function runs, so an error in
         // any argument fails the whole call.
         Object[] values = new Object[this.args.size()];
         for (int i = 0; i < values.length; i++) {
            values[i] = this.args.get(i).evaluate(context);
         }
         return this.function.evaluate(context, values);
      }
   }

   /**
    * An operator with one (NOT, -, IS [NOT] NULL) or two operands.
    */
   static class Operation extends SqlNode {
      final String op;
      final SqlNode left;
      final SqlNode right;

      Operation(String op, SqlNode left, SqlNode right) {
         super(null);
         this.op = op;
         this.left = left;
         this.right = right;
      }

      @Override
      public Object evaluate(EvaluationContext context) throws Exception {
         if (this.op.equals("AND") || this.op.equals("OR")) {
            // AND and OR short-circuit: FALSE on the left of AND, or TRUE on the left of OR,
            // decides at once. Otherwise the right side decides the same way, and a null left over
            // makes the result unknown; NULL AND FALSE is FALSE, and NULL AND TRUE is null.
            Boolean a = truth(this.left.evaluate(context));
            boolean and = this.op.equals("AND");
            if (a != null && a != and) {
               return a;
            }
            Boolean b = truth(this.right.evaluate(context));
            if (b != null && b != and) {
               return b;
            }
            return a == null || b == null ? null : and;
         }
         // IS [NOT] NULL tests the left operand and returns before the right is evaluated; NOT and
         // NEG read their operand from the right, with left null.
         Object a = this.left == null ? null : this.left.evaluate(context);
         if (this.op.equals("IS NULL") || this.op.equals("IS NOT NULL")) {
            return (a == null) == this.op.equals("IS NULL");
         }
         Object b = this.right.evaluate(context);
         if (this.op.equals("NOT")) {
            Boolean value = truth(b);
            return value == null ? null : !value;
         }
         if (this.op.equals("NEG")) {
            // Negation is computed as 0 - b, so '5' gives -5 as a Long, and non-numeric text
            // throws.
            return b == null ? null : arithmetic("-", 0L, b);
         }
         // Any other operator with a null operand gives null, so a comparison with NULL is unknown
         // and 1 + NULL is NULL.
         if (a == null || b == null) {
            return null;
         }
         ComparisonOperator comparison = ComparisonOperator.forSymbol(this.op);
         if (comparison != null) {
            return comparator.compare(a, b, comparison);
         }
         // && binds tighter than ||, so + concatenates only when a side is not numeric: 'a' + 1
         // gives a1, while '2' + 3 is arithmetic and gives 5.
         if (this.op.equals("||") || this.op.equals("+") && (!isNumber(a) || !isNumber(b))) {
            return String.valueOf(a) + b;
         }
         return arithmetic(this.op, a, b);
      }

      /**
       * Numbers, and any text that BigDecimal parses after trimming, count as numeric, so ' 1e3'
       * counts.
       */
      private static boolean isNumber(Object value) {
         if (value instanceof Number) {
            return true;
         }
         try {
            new BigDecimal(value.toString().trim());
            return true;
         } catch (NumberFormatException e) {
            return false;
         }
      }

      private static Object arithmetic(String op, Object a, Object b) throws DataProviderException {
         if (!isNumber(a) || !isNumber(b)) {
            throw new DataProviderException("500", "The operator " + op + " needs numbers: '" + a + "', '" + b + "'.");
         }
         BigDecimal x = new BigDecimal(a.toString().trim());
         BigDecimal y = new BigDecimal(b.toString().trim());
         BigDecimal r;
         if (op.equals("+")) {
            r = x.add(y);
         } else if (op.equals("-")) {
            r = x.subtract(y);
         } else if (op.equals("*")) {
            r = x.multiply(y);
         } else if (y.signum() == 0) {
            throw new DataProviderException("500", "Division by zero.");
         } else if (op.equals("%")) {
            r = x.remainder(y);
         } else {
            // Division keeps 16 significant digits (DECIMAL64), so 1 / 3 gives 0.3333333333333333.
            r = x.divide(y, java.math.MathContext.DECIMAL64);
         }
         try {
            // Whole results come back as Long and all others as Double: 6 / 3 gives 2, and 7 / 2
            // gives 3.5. A whole number beyond the long range falls back to double.
            return r.stripTrailingZeros().scale() <= 0 ? (Object)r.longValueExact() : (Object)r.doubleValue();
         } catch (ArithmeticException e) {
            return r.doubleValue();
         }
      }
   }

   /**
    * The truth of a condition's value: null stays unknown.
    */
   static Boolean truth(Object value) {
      // Booleans pass through, and other values go through StringUtils.toBoolean: 'yes' and 1 are
      // TRUE, and unrecognised text such as 'abc' is FALSE, not unknown.
      return value == null ? null : value instanceof Boolean ? (Boolean)value : StringUtils.toBoolean(value.toString(), false);
   }
}
