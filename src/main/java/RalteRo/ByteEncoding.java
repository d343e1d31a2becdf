package RalteRo;

import java.nio.charset.StandardCharsets;

/**
 * Encodes bytes as text bytes. Mode 8 is lower-case hexadecimal.
 */
public class ByteEncoding {
   public static final int HEX = 8;

   public static byte[] encode(byte[] data, int mode) {
      if (mode != HEX) {
         throw new IllegalArgumentException("Unknown byte encoding " + mode + ".");
      }
      StringBuilder sb = new StringBuilder();
      for (byte b : data) {
         sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
      }
      return sb.toString().getBytes(StandardCharsets.US_ASCII);
   }
}
