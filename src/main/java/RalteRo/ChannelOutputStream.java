/*
 * Adapts a StreamChannel to OutputStream. Each write forwards its bytes with the final flag unset.
 * close sends an empty final write, then releases the channel if the constructor asked for that.
 */
package RalteRo;

import java.io.IOException;
import java.io.OutputStream;

class ChannelOutputStream extends OutputStream {
   private StreamChannel channel;
   private boolean closeChannelOnClose = false;

   public ChannelOutputStream(StreamChannel channel, boolean closeChannelOnClose) {
      this.channel = channel;
      this.closeChannelOnClose = closeChannelOnClose;
   }

   @Override
   public void write(int value) throws IOException {
      // Single bytes go through the array path, so each one becomes its own channel write.
      this.write(new byte[]{(byte)value}, 0, 1);
   }

   @Override
   public void write(byte[] buffer, int offset, int length) throws IOException {
      this.channel.write(buffer, offset, length, false);
   }

   @Override
   public void close() throws IOException {
      try {
         // An empty final write marks the end of the stream.
         this.channel.write(Constants.EMPTY_BYTES, 0, 0, true);
      } catch (Exception e) {
         throw new ProtocolException(e);
      } finally {
         // This runs even when the final write fails, so an owned channel is released either way.
         if (this.closeChannelOnClose) {
            this.channel.release();
         }

      }

   }
}
