package RalteRo;

import java.io.BufferedReader;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * The interactive licence install on the console: a name, an e-mail address or else a product key,
 * and the licence file location, then the licence server's answer.
 */
public class ConsoleUi {
   /**
    * Only English text exists, so the language code chooses nothing.
    */
   public ConsoleUi(String languageCode) {
   }

   public void run() throws IOException {
      BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
      try {
         String name = ask(in, "Name:", true);
         String email = ask(in, "Email (or leave empty to enter a product key):", false);
         String key = email.isEmpty() ? ask(in, "Product key:", true) : null;
         String file = ask(in, "License file location:", true);
         new CommandHandler().install(key, name, email.isEmpty() ? null : email, file);
      } catch (EOFException e) {
         System.out.println();
         System.out.println("Input ended: no license was installed.");
      }
   }

   // A required question is asked again until the answer is not empty.
   private static String ask(BufferedReader in, String prompt, boolean required) throws IOException {
      while (true) {
         System.out.print(prompt + " ");
         System.out.flush();
         String line = in.readLine();
         if (line == null) {
            throw new EOFException();
         }
         line = line.trim();
         if (!required || !line.isEmpty()) {
            return line;
         }
      }
   }
}
