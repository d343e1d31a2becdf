package RalteRo;

/**
 * The text of an aggregate input: XML or JSON rows of values.
 */
public class AggregateInput {
   private final String text;

   public AggregateInput(String text) {
      this.text = text;
   }

   public String getText() {
      return this.text;
   }
}
