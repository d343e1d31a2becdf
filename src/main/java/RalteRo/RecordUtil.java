package RalteRo;

class RecordUtil {
  static boolean isBitSet(byte value, int bit) {
    return (value >> bit & 1) != 0;
  }

  /** The packet tag of a header byte: bits 5-0 in the new format, bits 5-2 in the old. */
  static int tagOf(byte header) {
    return isBitSet(header, 6) ? header & 63 : header >> 2 & 15;
  }

  static int lengthOf(byte[] data) {
    return data.length;
  }

  static String errorMessage(int code) {
    switch (code) {
      case 105:
        return "Invalid or truncated packet header.";
      case 107:
        return "Unknown packet tag.";
      default:
        return "Packet error " + code + ".";
    }
  }

  /** Big-endian, in size octets. */
  static void writeNumber(ByteBuilder buf, int value, int size) {
    for (int i = size - 1; i >= 0; i--) {
      buf.appendByte((byte) (value >> 8 * i));
    }
  }
}
