package RalteRo;

import java.util.ArrayList;

/**
 * A node of a parse tree: its tokens (leaf nodes with their own text) and child nodes, up to its
 * arity (negative for any number). It spans the start index of its first part to the stop index of
 * its last.
 */
public class ParseNode {
   private final String text;
   private final ArrayList<ParseNode> tokens = new ArrayList<ParseNode>();
   private final ArrayList<ParseNode> children = new ArrayList<ParseNode>();
   private int arity = -1;
   private int startIndex;
   private int stopIndex;

   public ParseNode() {
      this("", -1, -1);
   }

   /**
    * A token: its text and the positions of its first and last characters.
    */
   public ParseNode(String text, int startIndex, int stopIndex) {
      this.text = text;
      this.startIndex = startIndex;
      this.stopIndex = stopIndex;
   }

   protected void setArity(int arity) {
      this.arity = arity;
   }

   public String getText() {
      return this.text;
   }

   public boolean hasToken(int i) {
      return i < this.tokens.size();
   }

   public ParseNode getToken(int i) {
      return this.tokens.get(i);
   }

   public int getChildCount() {
      return this.children.size();
   }

   public ParseNode getChild(int i) {
      return this.children.get(i);
   }

   public int getStartIndex() {
      return this.startIndex;
   }

   public int getStopIndex() {
      return this.stopIndex;
   }

   public void addToken(ParseNode token) {
      this.tokens.add(token);
      this.span(token);
   }

   public void addChild(ParseNode child) {
      if (this.arity >= 0 && this.children.size() >= this.arity) {
         throw new IllegalStateException("A node of arity " + this.arity + " has no room for another child.");
      }
      this.children.add(child);
      this.span(child);
   }

   private void span(ParseNode part) {
      if (this.startIndex < 0 || part.startIndex < this.startIndex) {
         this.startIndex = part.startIndex;
      }
      this.stopIndex = Math.max(this.stopIndex, part.stopIndex);
   }
}
