package RalteRo;

import java.io.IOException;
import java.io.InputStream;

/**
 * Byte input for RecordCodec.readRecords; read errors become ProtocolExceptions.
 */
public class ByteSource {
  private final InputStream in;

  public ByteSource(InputStream in) {
    this.in = in;
  }

  /** The next byte, or -1 at the end. */
  public int readByte() {
    try {
      return in.read();
    } catch (IOException e) {
      throw new ProtocolException(e);
    }
  }

  /** Reads up to length bytes, fewer only at the end; -1 when nothing was left. */
  public int read(byte[] buffer, int length) {
    try {
      int n = in.readNBytes(buffer, 0, length);
      return n == 0 && length > 0 ? -1 : n;
    } catch (IOException e) {
      throw new ProtocolException(e);
    }
  }
}
