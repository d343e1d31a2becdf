/*
 * Reads a comma-separated privilege list from a tokenizer into a caller-supplied list. Multi-word
 * privileges are merged into one entry by peeking at the next token and consuming it only when it
 * matches. It stops at the first token after a privilege that is not a comma and leaves that token
 * unconsumed for the caller.
 */
package RalteRo;

import java.util.List;

final class GrantParser {
   private final Tokenizer tokenizer;
   private final List<String> privileges;

   public GrantParser(Tokenizer tokenizer, List<String> privileges) {
      this.tokenizer = tokenizer;
      this.privileges = privileges;
   }

   public void parseGrants() throws Exception {
      while(true) {
         Token token = this.tokenizer.next();
         // The recorded name starts as the token text exactly as written; follow-up words are
         // joined with one space.
         String privilege = token.text;
         String[] expect;
         Token tempToken;
         if (token.matches("ALL")) {
            // PRIVILEGES is consumed but not added, so "ALL PRIVILEGES" is recorded as just "ALL".
            if (this.matchesAnyKeyword(new String[]{"PRIVILEGES"}, this.tokenizer)) {
               this.tokenizer.next();
            }
         } else if (token.matches("ALTER")) {
            expect = new String[]{"ROUTINE"};
            if (this.matchesAnyKeyword(expect, this.tokenizer)) {
               tempToken = this.tokenizer.next();
               privilege = privilege + " " + tempToken.text;
            }
         } else if (token.matches("CREATE")) {
            expect = new String[]{"ROUTINE", "TABLESPACE", "TEMPORARY", "USER", "VIEW"};
            if (this.matchesAnyKeyword(expect, this.tokenizer)) {
               tempToken = this.tokenizer.next();
               privilege = privilege + " " + tempToken.text;
            }

            // A second, independent check, so "CREATE TEMPORARY TABLES" becomes one entry, and so
            // does "CREATE TABLES".
            expect = new String[]{"TABLES"};
            if (this.matchesAnyKeyword(expect, this.tokenizer)) {
               tempToken = this.tokenizer.next();
               privilege = privilege + " " + tempToken.text;
            }
         } else if (token.matches("GRANT")) {
            expect = new String[]{"OPTION"};
            if (this.matchesAnyKeyword(expect, this.tokenizer)) {
               tempToken = this.tokenizer.next();
               privilege = privilege + " " + tempToken.text;
            }
         } else if (token.matches("LOCK")) {
            expect = new String[]{"TABLES"};
            if (this.matchesAnyKeyword(expect, this.tokenizer)) {
               tempToken = this.tokenizer.next();
               privilege = privilege + " " + tempToken.text;
            }
         } else if (token.matches("REPLICATION")) {
            expect = new String[]{"CLIENT"};
            if (this.matchesAnyKeyword(expect, this.tokenizer)) {
               tempToken = this.tokenizer.next();
               privilege = privilege + " " + tempToken.text;
            }
         } else if (token.matches("SHOW")) {
            expect = new String[]{"DATABASES", "VIEW"};
            if (this.matchesAnyKeyword(expect, this.tokenizer)) {
               tempToken = this.tokenizer.next();
               privilege = privilege + " " + tempToken.text;
            }
         }

         // Duplicates are appended again; the list is not checked.
         this.privileges.add(privilege);
         // Only peeked, so the token that ends the list stays for the caller to read.
         if (!this.tokenizer.peek().matches(",")) {
            return;
         }

         this.tokenizer.next();
      }
   }

   /**
    * Peek-only test: it never advances the tokenizer, leaving the consume to the caller on a
    * match.
    */
   private boolean matchesAnyKeyword(String[] matchWords, Tokenizer tokenizer) throws Exception {
      Token token = tokenizer.peek();

      for(int i = 0; i < matchWords.length; ++i) {
         if (token.matches(matchWords[i])) {
            return true;
         }
      }

      return false;
   }
}
