/*
 * Writes each UTF-8 byte of the string as is when it is an ASCII letter, a digit, '-', '_', '.' or
 * '~', and as '%' with two uppercase hex digits otherwise.
 */
package RalteRo;

import java.nio.charset.StandardCharsets;

/**
 * Percent-encoding of RFC 3986: everything but the unreserved characters is escaped.
 */
public class UrlEncoding {
   public static String encode(String s) {
      StringBuilder sb = new StringBuilder();
      for (byte b : s.getBytes(StandardCharsets.UTF_8)) {
         // Masking with 0xFF keeps bytes of multi-byte characters in 128..255, outside every kept
         // range.
         char c = (char)(b & 0xFF);
         if (c >= 'A' && c <= 'Z' || c >= 'a' && c <= 'z' || c >= '0' && c <= '9' || c == '-' || c == '_' || c == '.' || c == '~') {
            sb.append(c);
         } else {
            // The high nibble is masked after the shift, so a negative byte still gives two
            // digits: "é" is UTF-8 C3 A9 and becomes "%C3%A9", and a space becomes "%20".
            sb.append('%').append(Character.toUpperCase(Character.forDigit((b >> 4) & 0xF, 16))).append(Character.toUpperCase(Character.forDigit(b & 0xF, 16)));
         }
      }
      return sb.toString();
   }
}
