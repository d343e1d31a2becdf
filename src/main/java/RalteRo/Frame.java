package RalteRo;

/**
 * A QUIC frame (RFC 9000 section 19). The caller reads the type; readFrom reads the fields after it.
 */
abstract class Frame {
   /** The type byte's low bits where the type carries flags, as STREAM's OFF, LEN and FIN. */
   public int flags;
   public int frameType;

   public abstract void readFrom(PacketBuffer buffer);

   public abstract void writeTo(PacketBuffer buffer);
}
