/*
 * Tests the QUIC encoding pieces. PacketBuffer writes and reads variable-length integers as in RFC
 * 9000, and frames write themselves into a buffer and read back from it. readStream reads the
 * frame type first and then lets StreamFrame.readFrom parse the rest. ChannelOutputStream turns
 * writes into STREAM frames at growing offsets and sends FIN on close.
 */
package RalteRo;

import static org.junit.Assert.*;

import java.io.IOException;
import org.junit.Test;

public class QuicFrameTest {
   private static String hex(byte[] data) {
      return ByteSlices.toText(Encoder.encode(data, false));
   }

   private static StreamFrame readStream(PacketBuffer buf) {
      StreamFrame frame = new StreamFrame();
      frame.flags = (int)buf.readVarLong();
      frame.readFrom(buf);
      return frame;
   }

   @Test
   public void variableLengthIntegersFollowRfc9000() {
      // The examples of RFC 9000 appendix A.1.
      long[] values = {151288809941952652L, 494878333L, 15293L, 37L};
      PacketBuffer buf = new PacketBuffer();
      for (long value : values) {
         buf.writeVarLong(value);
      }
      // Reads return the values in the same order they were written, because the buffer keeps
      // separate read and write positions.
      assertEquals("c2197c5eff14e88c" + "9d7f3e7d" + "7bbd" + "25", hex(buf.toByteArray()));
      for (long value : values) {
         assertEquals(value, buf.readVarLong());
      }
   }

   @Test
   public void framesWriteAndReadBack() {
      PacketBuffer buf = new PacketBuffer();
      new StreamFrame(4L, 16384L, 3, new byte[]{1, 2, 3}, true).writeTo(buf);
      RetireConnectionIdFrame retire = new RetireConnectionIdFrame();
      retire.sequenceNumber = 70L;
      retire.writeTo(buf);
      // Offset 16384 needs the 4-byte varint form, since the 2-byte form stops at 16383. Sequence
      // number 70 needs 2 bytes, since one byte holds only up to 63. Type 0x0f carries the OFF,
      // LEN and FIN bits, and 0x19 (25) is RETIRE_CONNECTION_ID.
      assertEquals("0f04" + "80004000" + "03" + "010203" + "19" + "4046", hex(buf.toByteArray()));
      StreamFrame stream = readStream(buf);
      assertEquals(4L, stream.streamId);
      assertEquals(16384L, stream.offset);
      assertArrayEquals(new byte[]{1, 2, 3}, stream.data);
      assertTrue(stream.isFinished());
      assertEquals(25L, buf.readVarLong());
      RetireConnectionIdFrame back = new RetireConnectionIdFrame();
      back.readFrom(buf);
      assertEquals(70L, back.sequenceNumber);
      try {
         buf.readVarLong();
         fail();
      } catch (ProtocolException e) {
         // Reading past the end of the buffer raises ProtocolException with code 7.
         assertEquals(7, e.getCode());
      }

      // An empty finishing frame ends at its length; a frame without offset and length writes neither.
      PacketBuffer frames = new PacketBuffer();
      new StreamFrame(4L, 0L, 0, new byte[0], true).writeTo(frames);
      StreamFrame bare = new StreamFrame();
      bare.streamId = 1L;
      bare.data = new byte[]{5};
      bare.writeTo(frames);
      // The empty FIN frame writes offset 0 and length 0 explicitly. The bare frame has type 0x08,
      // with no offset, length or FIN, and its data runs to the end of the buffer.
      assertEquals("0f040000" + "080105", hex(frames.toByteArray()));
      assertEquals(0, readStream(frames).data.length);
      assertArrayEquals(new byte[]{5}, readStream(frames).data);
   }

   @Test
   public void channelStreamSendsFramesAtOffsetsThenFin() throws IOException {
      PacketBuffer buf = new PacketBuffer();
      ChannelOutputStream out = new ChannelOutputStream(new StreamChannel(8L, buf), true);
      // Writing 3 bytes from index 1 sends {1,2,3} at offset 0. The single byte then goes at
      // offset 3, and close adds an empty FIN frame at offset 4.
      out.write(new byte[]{0, 1, 2, 3}, 1, 3);
      out.write(9);
      out.close();
      long[] offsets = {0L, 3L, 4L};
      byte[][] data = {{1, 2, 3}, {9}, {}};
      for (int i = 0; i < 3; i++) {
         StreamFrame frame = readStream(buf);
         assertEquals(8L, frame.streamId);
         assertEquals(offsets[i], frame.offset);
         assertArrayEquals(data[i], frame.data);
         assertEquals(i == 2, frame.isFinished());
      }
      // The owned channel is released; one not owned is only finished.
      try {
         // After a close that released the owned channel, a second close fails with a
         // ProtocolException mentioning "released".
         out.close();
         fail();
      } catch (ProtocolException e) {
         assertTrue(e.getMessage().contains("released"));
      }
      StreamChannel kept = new StreamChannel(0L, new PacketBuffer());
      // Closing a stream that does not own its channel finishes the channel. Later writes to it
      // fail with an IOException mentioning "finished".
      new ChannelOutputStream(kept, false).close();
      try {
         kept.write(new byte[1], 0, 1, false);
         fail();
      } catch (IOException e) {
         assertTrue(e.getMessage().contains("finished"));
      }
   }
}
