package RalteRo;

/**
 * One lexical token of SQL text.
 */
public class Token {
   public static final int END = 0;
   public static final int WORD = 1;
   public static final int QUOTED = 2;
   public static final int STRING = 3;
   public static final int NUMBER = 4;
   public static final int SYMBOL = 5;

   public final int type;
   public final String text;
   public final int position;

   public Token(int type, String text, int position) {
      this.type = type;
      this.text = text;
      this.position = position;
   }

   /**
    * Case-insensitive test for a keyword or a symbol; quoted names and strings never match.
    */
   public boolean matches(String word) {
      return (this.type == WORD || this.type == SYMBOL) && this.text.equalsIgnoreCase(word);
   }
}
