package RalteRo;

import java.io.IOException;
import java.util.Arrays;

/**
 * The send side of one QUIC stream: each write goes out as a STREAM frame at the next offset,
 * the final one with the FIN bit (RFC 9000 section 19.8).
 */
class StreamChannel {
   private final long streamId;
   private PacketBuffer out;
   private long offset;
   private boolean finished;

   StreamChannel(long streamId, PacketBuffer out) {
      this.streamId = streamId;
      this.out = out;
   }

   void write(byte[] data, int offset, int length, boolean isFinal) throws IOException {
      if (this.out == null) {
         throw new IOException("Stream " + this.streamId + " is released.");
      }
      // No data may follow the final size (RFC 9000 section 4.5).
      if (this.finished) {
         throw new IOException("Stream " + this.streamId + " is already finished.");
      }
      byte[] chunk = Arrays.copyOfRange(data, offset, offset + length);
      new StreamFrame(this.streamId, this.offset, length, chunk, isFinal).writeTo(this.out);
      this.offset += length;
      this.finished = isFinal;
   }

   void release() {
      this.out = null;
   }
}
