/*
 * A protocol frame of type 25 that carries one variable-length number. writeTo emits the type code
 * before the number, while readFrom reads only the number, so the caller must already have
 * consumed the type.
 */
package RalteRo;

class RetireConnectionIdFrame extends Frame {
   public long sequenceNumber;

   public RetireConnectionIdFrame() {
      this.frameType = 25;
   }

   @Override
   public void readFrom(PacketBuffer buffer) {
      this.sequenceNumber = buffer.readVarLong();
   }

   @Override
   public void writeTo(PacketBuffer buffer) {
      buffer.writeVarInt(25);
      buffer.writeVarLong(this.sequenceNumber);
   }

   @Override
   public String toString() {
      return "RETIRE_CONN_ID: (PkNum: " + this.sequenceNumber + ")";
   }
}
