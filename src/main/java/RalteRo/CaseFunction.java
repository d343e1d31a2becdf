/*
 * Evaluates a SQL CASE expression. The first argument is either null, for the searched form, or
 * the value to match, for the simple form. (WHEN, THEN) pairs follow from index 1, and an optional
 * trailing ELSE comes last. The first matching pair's THEN value is returned; otherwise the ELSE
 * value is returned, or null if there is none.
 */
package RalteRo;

class CaseFunction extends SqlFunction {
   private static ValueComparator comparator = new ValueComparator();
   private boolean ignoreCase;

   public CaseFunction() {
      this(false);
   }

   public CaseFunction(boolean ignoreCase) {
      super("CASE", -99, 1, 255);
      this.ignoreCase = ignoreCase;
   }

   @Override
   public Object evaluate(EvaluationContext context, Object[] args) throws Exception {
      if (args.length > 0) {
         // An even argument count means the last argument is the ELSE value
         boolean hasElse = args.length % 2 == 0;
         // caseLimit is the last index a WHEN may sit at. Example: length 5 has no ELSE, so the
         // limit is 4 and the pairs are (1,2) and (3,4); length 4 has an ELSE, so the limit is 2
         // and only pair (1,2) is checked.
         int caseLimit = hasElse ? args.length - 2 : args.length - 1;
         int i;
         // Null first argument: each WHEN is read as a boolean, as in [null, "true", "A", "B"]
         // returning "A".
         if (args[0] == null) {
            i = 1;

            while(i <= caseLimit) {
               boolean whenValue = false;

               try {
                  // A null WHEN throws here on toString and is caught, so it counts as false.
                  whenValue = StringUtils.toBoolean(args[i].toString(), false);
               } catch (Exception e) {
                  // a WHEN value that cannot be read counts as false
               }

               if (whenValue) {
                  return args[i + 1];
               }

               i += 2;
            }
         } else {
            Object caseValue = args[0];
            i = 1;

            while(i <= caseLimit) {
               // Simple form: [5, 1, "x", 5, "y"] compares 5 with 1, then with 5, and returns "y".
               if (comparator.compare(caseValue, args[i], ComparisonOperator.EQUAL)) {
                  return args[i + 1];
               }

               i += 2;
            }
         }

         return hasElse ? args[args.length - 1] : null;
      } else {
         return null;
      }
   }

   @Override
   public boolean isIgnoreCase() {
      return this.ignoreCase;
   }
}
