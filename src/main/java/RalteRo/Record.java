package RalteRo;

import java.util.Arrays;

/**
 * One OpenPGP packet (RFC 4880 section 4): its tag, header format and body.
 */
public class Record {
  private int tag;
  private boolean newFormat;
  private byte[] body = Constants.EMPTY_BYTES;

  public int getTag() {
    return tag;
  }

  public void setTag(int tag) {
    this.tag = tag;
  }

  public boolean isNewFormat() {
    return newFormat;
  }

  public void setNewFormat(boolean newFormat) {
    this.newFormat = newFormat;
  }

  /** True for the kinds whose body may be streamed (RecordStream). */
  public boolean isStreaming() {
    return false;
  }

  public int getLength() {
    return body.length;
  }

  public byte[] getBody() {
    return body;
  }

  // Copies, since the codec reuses its buffer for the next packet.
  public void setBody(byte[] data, int length) {
    body = Arrays.copyOf(data, length);
  }

  /**
   * header[0] is the old-format tag byte or the first new-format length octet, header[1..] the
   * length octets after it. With headerOnly, answers how many length octets follow header[0];
   * otherwise the body length: -1 for an old-format indeterminate length, the chunk size for a
   * new-format partial length.
   */
  public static int decodeLength(byte[] header, boolean newFormat, boolean headerOnly) {
    int first = header[0] & 255;
    if (!newFormat) {
      int type = first & 3;
      int size = type == 3 ? 0 : 1 << type;
      return headerOnly ? size : type == 3 ? -1 : number(header, size);
    }
    if (first < 192) {
      return headerOnly ? 0 : first;
    }
    if (first < 224) {
      return headerOnly ? 1 : ((first - 192) << 8) + (header[1] & 255) + 192;
    }
    if (first < 255) {
      return headerOnly ? 0 : 1 << (first & 31);
    }
    return headerOnly ? 4 : number(header, 4);
  }

  private static int number(byte[] header, int size) {
    int value = 0;
    for (int i = 1; i <= size; i++) {
      value = (value << 8) | (header[i] & 255);
    }
    return value;
  }

  public static boolean isPartialLength(byte lengthOctet) {
    int first = lengthOctet & 255;
    return first >= 224 && first < 255;
  }

  /** Writes a new-format body length; a partial length must be a power of two. */
  public static void writeLength(ByteBuilder buf, int length, boolean partial) {
    if (partial) {
      buf.appendByte((byte) (224 + Integer.numberOfTrailingZeros(length)));
    } else if (length < 192) {
      buf.appendByte((byte) length);
    } else if (length < 8384) {
      buf.appendByte((byte) (((length - 192) >> 8) + 192));
      buf.appendByte((byte) (length - 192));
    } else {
      buf.appendByte((byte) 255);
      RecordUtil.writeNumber(buf, length, 4);
    }
  }
}
