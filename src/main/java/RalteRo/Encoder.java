package RalteRo;

class Encoder {
   private static final byte[] DIGITS = "0123456789abcdef0123456789ABCDEF".getBytes(java.nio.charset.StandardCharsets.US_ASCII);

   /** Hexadecimal digits as ASCII bytes, upper or lower case. */
   static byte[] encode(byte[] data, boolean upperCase) {
      int base = upperCase ? 16 : 0;
      byte[] out = new byte[data.length * 2];
      for (int i = 0; i < data.length; i++) {
         out[2 * i] = DIGITS[base + (data[i] >> 4 & 15)];
         out[2 * i + 1] = DIGITS[base + (data[i] & 15)];
      }
      return out;
   }
}
