package RalteRo;

/** Literal data packet (tag 11): format, name length, name, 4-octet date, then the data. */
class LiteralDataRecord extends RecordStream {
  LiteralDataRecord() {
    super(11, 2);
  }

  /** The header octets after the two-octet prefix: the file name and the date. */
  int parseHeaderLength(byte[] prefix) {
    return (prefix[1] & 255) + 4;
  }
}
