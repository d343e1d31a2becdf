package RalteRo;

/**
 * A packet kind whose body may be streamed (RFC 4880 section 4.2.2.4): the codec reads only its
 * leading fields and leaves the rest of the body in the source.
 */
class RecordStream extends Record {
  private final int prefixLength;
  private ByteSource source;
  private boolean partial;
  private int remaining;

  RecordStream(int tag, int prefixLength) {
    setTag(tag);
    this.prefixLength = prefixLength;
  }

  @Override
  public boolean isStreaming() {
    return true;
  }

  /** The octets of fixed fields that open the body. */
  int getPrefixLength() {
    return prefixLength;
  }

  void setSource(ByteSource source) {
    this.source = source;
  }

  void setPartial(boolean partial) {
    this.partial = partial;
  }

  /** Body octets of the current chunk still unread in the source. */
  void setRemaining(int remaining) {
    this.remaining = remaining;
  }
}
