/*
 * Reads SQL text on demand with one token of lookahead. The position of the next unread character
 * and a cached lookahead token are the only state. peek fills that cache through read, and next
 * hands the cached token out and clears it. read first skips whitespace and comments, then picks
 * the token kind from the first character, and quoted handles all delimited text.
 */
package RalteRo;

import java.sql.SQLException;

/**
 * Splits SQL text into tokens: words, quoted names ([..], "..", `..`), 'strings' with '' for a
 * quote, numbers and symbols. Comments are skipped. After the text it keeps answering END.
 */
public class Tokenizer {
   /**
    * Two-character symbols come before the one-character symbols they start with, because the loop
    * takes the first match; at "<=" the loop reaches "<=" before "<", so one two-character token
    * is produced.
    */
   private static final String[] SYMBOLS = new String[]{"<>", "!=", "<=", ">=", "||", "(", ")", ",", ".", "*", "=", "<", ">", "+", "-", "/", "%", ";", "?", "{", "}", "@"};
   private final String text;
   /**
    * The index of the next character read will look at; peek already advances it past the cached
    * token.
    */
   private int pos;
   private Token peeked;

   public Tokenizer(String text) {
      this.text = text;
   }

   /**
    * Peeking again before next returns the same cached token and reads nothing more.
    */
   public Token peek() throws SQLException {
      if (this.peeked == null) {
         this.peeked = this.read();
      }
      return this.peeked;
   }

   /**
    * Clearing the cache makes the following peek or next read a fresh token.
    */
   public Token next() throws SQLException {
      Token token = this.peek();
      this.peeked = null;
      return token;
   }

   private Token read() throws SQLException {
      this.skipSpace();
      int start = this.pos;
      // pos stays at the end, so every later call builds another END token with empty text.
      if (start >= this.text.length()) {
         return new Token(Token.END, "", start);
      }
      char c = this.text.charAt(start);
      // A word may start with a letter, '_', '#' or '$' and continue with digits as well; "t1$x"
      // is one WORD.
      if (Character.isLetter(c) || c == '_' || c == '#' || c == '$') {
         while (this.pos < this.text.length() && (Character.isLetterOrDigit(this.text.charAt(this.pos)) || "_#$".indexOf(this.text.charAt(this.pos)) >= 0)) {
            this.pos++;
         }
         return new Token(Token.WORD, this.text.substring(start, this.pos), start);
      }
      // A '.' counts as a number start only before a digit, so ".5" is a NUMBER while a lone "."
      // becomes a SYMBOL. Digits and dots run together into the token's text.
      if (Character.isDigit(c) || c == '.' && start + 1 < this.text.length() && Character.isDigit(this.text.charAt(start + 1))) {
         while (this.pos < this.text.length() && (Character.isDigit(this.text.charAt(this.pos)) || this.text.charAt(this.pos) == '.')) {
            this.pos++;
         }
         // An exponent takes 'e' or 'E', an optional sign and then digits, so "1.5e-3" is one
         // NUMBER token.
         if (this.pos < this.text.length() && (this.text.charAt(this.pos) == 'e' || this.text.charAt(this.pos) == 'E')) {
            this.pos++;
            if (this.pos < this.text.length() && (this.text.charAt(this.pos) == '+' || this.text.charAt(this.pos) == '-')) {
               this.pos++;
            }
            while (this.pos < this.text.length() && Character.isDigit(this.text.charAt(this.pos))) {
               this.pos++;
            }
         }
         return new Token(Token.NUMBER, this.text.substring(start, this.pos), start);
      }
      if (c == '\'') {
         // The token's text is the content without its quotes, with any doubled quote reduced to
         // one.
         return new Token(Token.STRING, this.quoted('\''), start);
      }
      if (c == '"' || c == '`' || c == '[') {
         // An opening '[' is closed by ']'; '"' and '`' are closed by the same character.
         return new Token(Token.QUOTED, this.quoted(c == '[' ? ']' : c), start);
      }
      for (String symbol : SYMBOLS) {
         if (this.text.startsWith(symbol, start)) {
            this.pos += symbol.length();
            return new Token(Token.SYMBOL, symbol, start);
         }
      }
      throw new SQLException("Unexpected character '" + c + "' at position " + start + ".");
   }

   /**
    * Entered with pos on the opening delimiter, which the first increment skips. A doubled closing
    * character stands for one, so 'it''s' yields it's. For ']' no doubling applies, and the first
    * ']' ends the name.
    */
   private String quoted(char close) throws SQLException {
      int start = this.pos;
      StringBuilder sb = new StringBuilder();
      this.pos++;
      while (this.pos < this.text.length()) {
         char c = this.text.charAt(this.pos++);
         if (c != close) {
            sb.append(c);
         } else if (this.pos < this.text.length() && this.text.charAt(this.pos) == close && close != ']') {
            sb.append(c);
            this.pos++;
         } else {
            return sb.toString();
         }
      }
      // The text ended before the closing character was found.
      throw new SQLException("Unterminated quoted text starting at position " + start + ".");
   }

   private void skipSpace() {
      while (this.pos < this.text.length()) {
         if (Character.isWhitespace(this.text.charAt(this.pos))) {
            this.pos++;
         } else if (this.text.startsWith("--", this.pos)) {
            int end = this.text.indexOf('\n', this.pos);
            this.pos = end < 0 ? this.text.length() : end + 1;
         } else if (this.text.startsWith("/*", this.pos)) {
            int end = this.text.indexOf("*/", this.pos + 2);
            this.pos = end < 0 ? this.text.length() : end + 2;
         } else {
            return;
         }
      }
   }
}
