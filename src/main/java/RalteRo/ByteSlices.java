package RalteRo;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

class ByteSlices {
  /** A view of the range; out of bounds throws IndexOutOfBoundsException. */
  static ByteBuffer slice(byte[] data, int offset, int length) {
    return ByteBuffer.wrap(data, offset, length);
  }

  /** Text of ASCII-encoded bytes, such as Encoder.encode gives. */
  static String toText(byte[] encoded) {
    return new String(encoded, StandardCharsets.US_ASCII);
  }
}
