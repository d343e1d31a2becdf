package RalteRo;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;

/**
 * A growable byte buffer; getBuffer is the backing array, valid up to size().
 */
public class ByteBuilder extends ByteArrayOutputStream {
  public byte[] getBuffer() {
    return buf;
  }

  public void append(byte[] data, int length) {
    write(data, 0, length);
  }

  public void appendByte(byte value) {
    write(value);
  }

  public void appendAll(ByteBuffer slice) {
    write(slice.array(), slice.arrayOffset() + slice.position(), slice.remaining());
  }

  public void assign(byte[] data, int length) {
    reset();
    append(data, length);
  }
}
