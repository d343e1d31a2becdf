package RalteRo;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

/**
 * Frame bytes of QUIC packets: writes append, reads go forward from the start.
 * Integers are RFC 9000 section 16 variable-length integers.
 */
class PacketBuffer extends ByteArrayOutputStream {
   private int readPos;

   public long readVarLong() {
      need(1);
      int size = 1 << ((buf[readPos] & 255) >> 6);
      need(size);
      long value = buf[readPos] & 63;
      for (int i = 1; i < size; i++) {
         value = value << 8 | (buf[readPos + i] & 255);
      }
      readPos += size;
      return value;
   }

   public byte[] readBytes(int length) {
      need(length);
      readPos += length;
      return Arrays.copyOfRange(buf, readPos - length, readPos);
   }

   public byte[] readRemaining() {
      return readBytes(count - readPos);
   }

   private void need(int length) {
      if (readPos + length > count) {
         throw new ProtocolException(7, "FRAME_ENCODING_ERROR: the frame ends early.");
      }
   }

   public void writeByte(int value) {
      write(value);
   }

   public void writeVarInt(int value) {
      writeVarLong(value);
   }

   /** The shortest of the 1, 2, 4 and 8 byte forms; the top two bits give the size. */
   public void writeVarLong(long value) {
      int sizeBits = value < 64L ? 0 : value < 16384L ? 1 : value < 1073741824L ? 2 : 3;
      int size = 1 << sizeBits;
      for (int i = size - 1; i >= 0; i--) {
         write((int)(value >> 8 * i) | (i == size - 1 ? sizeBits << 6 : 0));
      }
   }

   public void writeBytes(byte[] data) {
      write(data, 0, data.length);
   }
}
