package RalteRo;

/**
 * Encodes bytes as text bytes. Mode 8 is lower-case hexadecimal.
 */
public class ByteEncoding {
   public static final int HEX = 8;

   public static byte[] encode(byte[] data, int mode) {
      if (mode != HEX) {
         throw new IllegalArgumentException("Unknown byte encoding " + mode + ".");
      }
      return Encoder.encode(data, false);
   }
}
