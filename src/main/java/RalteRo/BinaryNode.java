/*
 * A two-child parse node whose text is its first token's text, else its first child's text, else
 * an empty string. toString adds its start and stop indices.
 */
package RalteRo;

public class BinaryNode extends ParseNode {
   public BinaryNode() {
      this.setArity(2);
   }

   @Override
   public String getText() {
      if (this.hasToken(0)) {
         return this.getToken(0).getText();
      } else if (this.getChildCount() > 0) {
         return this.getChild(0).getText();
      } else {
         return "";
      }
   }

   @Override
   public String toString() {
      return "{ " + this.getText() + "[" + this.getStartIndex() + "," + this.getStopIndex() + "] }";
   }
}
