/*
 * Represents a stream frame whose flag byte always carries the frame bit 8, plus optional bits for
 * offset, length and finished. The constructor sets the optional bits from its arguments, and
 * readFrom and writeTo use those bits to decide which variable-length fields are on the wire, so
 * flags must be set before reading.
 */
package RalteRo;

// Flag bits: 8 = frame type, 4 = offset present, 2 = length present, 1 = finished.
class StreamFrame extends Frame {
   public long streamId;
   public long offset;
   public int length;
   public byte[] data;

   public StreamFrame() {
      this.flags = 8;
   }

   public StreamFrame(long streamId, long offset, int length, byte[] data, boolean finished) {
      this.streamId = streamId;
      this.flags = 8;
      // A negative offset or length marks that field as absent. Example: offset 0, length -1 and
      // finished give flags 8|4|1 = 13.
      if (offset >= 0L) {
         this.flags |= 4;
      }

      if (length >= 0) {
         this.flags |= 2;
      }

      if (finished) {
         this.flags |= 1;
      }

      this.offset = offset;
      this.length = length;
      this.data = data;
   }

   public boolean hasOffset() {
      return (this.flags & 4) > 0;
   }

   public boolean hasLength() {
      return (this.flags & 2) > 0;
   }

   public boolean isFinished() {
      return (this.flags & 1) > 0;
   }

   public void setFinished(boolean finished) {
      if (finished) {
         this.flags |= 1;
      } else {
         // -2 clears only bit 1 and leaves the other flags as they are.
         this.flags &= -2;
      }

   }

   @Override
   public void readFrom(PacketBuffer buffer) {
      this.streamId = buffer.readVarLong();
      // readFrom does not read the flag byte itself. An absent offset reads as 0 and an absent
      // length as -1.
      this.offset = this.hasOffset() ? buffer.readVarLong() : 0L;
      this.length = this.hasLength() ? (int)buffer.readVarLong() : -1;
      // With no length, data takes the rest of the buffer.
      if (this.hasLength()) {
         this.data = buffer.readBytes(this.length);
      } else {
         this.data = buffer.readRemaining();
      }

   }

   @Override
   public void writeTo(PacketBuffer buffer) {
      buffer.writeByte(this.flags);
      buffer.writeVarLong(this.streamId);
      // These fields are written as their flag bits say, so an absent field is never written.
      if (this.hasOffset()) {
         buffer.writeVarLong(this.offset);
      }

      if (this.hasLength()) {
         buffer.writeVarLong(this.length);
      }

      buffer.writeBytes(this.data);
   }

   @Override
   public String toString() {
      // Length shows the size of data, not the length field, which is -1 after reading a frame
      // without one.
      return "STREAM: (StreamID: " + this.streamId + "" + (this.hasOffset() ? ", Offset: " + this.offset : "") + ", Length: " + this.data.length + (this.isFinished() ? ", Finished" : "") + ")";
   }
}
