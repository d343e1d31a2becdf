/*
 * Turns byte data into typed records and writes records back out. Each record opens with a header
 * byte whose bit 7 must be set and whose bit 6 selects the new or old length format. createRecord
 * makes the Record subclass for the header's tag. decodeRecordRange and readRecords then fill its
 * body from a byte array or a ByteSource, joining the chunks of partial lengths. encodeRecordRange
 * writes header, length and body in the reverse direction.
 */
package RalteRo;

import java.util.Vector;

public class RecordCodec {
  public static Record createRecord(byte headerByte0) {
    boolean newFormat = RecordUtil.isBitSet(headerByte0, 6);
    int headerType = RecordUtil.tagOf(headerByte0);

    // Tags outside 1..19 give null, which the callers turn into error 107.
    if (headerType <= 0 || headerType >= 20) {
      return null;
    }

    Record record;

    switch (headerType) {
      case 1:
        record = new PublicKeyEncryptedSessionKeyRecord();
        break;
      case 2:
        record = new SignatureRecord();
        break;
      case 3:
        record = new SymmetricKeyEncryptedSessionKeyRecord();
        break;
      case 4:
        record = new OnePassSignatureRecord();
        break;
      case 5:
        record = new SecretKeyRecord();
        break;
      case 6:
        record = new PublicKeyRecord();
        break;
      case 7:
        record = new SecretSubkeyRecord();
        break;
      case 8:
        record = new CompressedDataRecord();
        break;
      case 9:
        record = new SymmetricallyEncryptedDataRecord();
        break;
      case 10:
        record = new MarkerRecord();
        break;
      case 11:
        record = new LiteralDataRecord();
        break;
      case 12:
        record = new TrustRecord();
        break;
      case 13:
        record = new UserIdRecord();
        break;
      case 14:
        record = new PublicSubkeyRecord();
        break;
      case 17:
        record = new UserAttributeRecord();
        break;
      case 18:
        record = new IntegrityProtectedDataRecord();
        break;
      case 19:
        record = new ModificationDetectionCodeRecord();
        break;
      // Tags 15 and 16 have no subclass and become a plain Record that keeps the tag number.
      default:
        record = new Record();
        record.setTag(headerType);
    }

    record.setNewFormat(newFormat);

    return record;
  }

  public static boolean isEmptyRecord(Record record) {
    // A zero or negative length counts as empty.
    return record.getLength() <= 0;
  }

  public static void decodeRecords(Vector records, byte[] data, int length) {
    decodeRecordRange(records, data, 0, length);
  }

  public static void decodeRecordRange(
    Vector records, byte[] data, int offset, int length) {
    int end = offset + length;

    // A null array, or a range running past the data, decodes nothing and adds no records.
    if (data == null || RecordUtil.lengthOf(data) < end) {
      return;
    }

    Record record = null;
    byte headerByte0 = 0;
    ByteBuilder buf = new ByteBuilder();
    byte[] header = new byte[5];

    while (offset < end) {
      int size = -1;
      buf.reset();
      headerByte0 = data[offset++];

      // A header byte without bit 7 is rejected with error 105.
      if (!RecordUtil.isBitSet(headerByte0, 7)) {
        throw new ProtocolException(105, RecordUtil.errorMessage(105));
      }

      record = createRecord(headerByte0);

      if (record == null) {
        throw new ProtocolException(107, RecordUtil.errorMessage(107));
      }

      for (;;) {
        if (record.isNewFormat()) {
          header[0] = data[offset++];
        } else {
          // Old-format records keep their length type in the low bits of the tag byte itself, so
          // no extra byte is consumed here.
          header[0] = headerByte0;
        }

        int i;
        // Called with true, decodeLength gives the number of further length bytes, which are
        // copied into header[1] onward. Called with false, it gives the body size from the
        // completed header.
        int headerSize = Record.decodeLength(header, record.isNewFormat(), true);
        for (i = 0; i < headerSize;) {
          header[++i] = data[offset++];
        }

        size = Record.decodeLength(header, record.isNewFormat(), false);

        // A negative old-format size means the body runs to the end of the range.
        if (!record.isNewFormat() && size < 0) {
          buf.appendAll(ByteSlices.slice(data, offset, end - offset));
          offset = end;
          break;
        } else {
          buf.appendAll(ByteSlices.slice(data, offset, size));
          offset += size;
        }

        if (!record.isNewFormat()) {
          break;
        }

        // Each partial length chunk appends to buf and loops for the next length header, until a
        // final length ends the record.
        if (!Record.isPartialLength(header[0])) {
          break;
        }
      } // for(;;) {

      // Every record, whatever its size, gets its body from the bytes gathered across all of its
      // chunks.
      record.setBody(buf.getBuffer(), buf.size());
      records.add(record);
    } // while (offset < end) {
  }

  public static void readRecords(ByteSource src, Vector records) {
    byte[] buffer = null;
    Record record = null;
    int recordHeaderByte = -1;
    byte headerByte0 = -1;
    int chunkSize = 131072;
    int size = -1;
    boolean proceed = false;
    boolean partial = false;

    recordHeaderByte = src.readByte();

    // Reads at most one record. A first byte of zero or below leaves the list unchanged.
    if (recordHeaderByte > 0) {
      headerByte0 = (byte) (recordHeaderByte & 255);

      if (!RecordUtil.isBitSet(headerByte0, 7)) {
        throw new ProtocolException(105, RecordUtil.errorMessage(105));
      }

      record = createRecord(headerByte0);

      if (record == null) {
        throw new ProtocolException(107, RecordUtil.errorMessage(107));
      }

      // The record is in the list before its body is read, so a failure below leaves a record
      // without a body there.
      records.add(record);

      byte[] header = new byte[5];

      buffer = new byte[chunkSize];

      ByteBuilder buf = new ByteBuilder();

      do {
        if (record.isNewFormat()) {
          recordHeaderByte = src.readByte();

          if (recordHeaderByte < 0) {
            throw new ProtocolException(105, RecordUtil.errorMessage(105));
          }

          header[0] = (byte) recordHeaderByte;
        } else {
          header[0] = headerByte0;
        }

        int i;
        int headerSize = Record.decodeLength(header, record.isNewFormat(), true);
        for (i = 0; i < headerSize; i++) {
          recordHeaderByte = src.readByte();

          if (recordHeaderByte < 0) {
            throw new ProtocolException(105, RecordUtil.errorMessage(105));
          }

          header[i + 1] = (byte) recordHeaderByte;
        }

        size = Record.decodeLength(header, record.isNewFormat(), false);

        // A streaming record gets the source itself. Only its prefix, and for tag 11 its data
        // header, go into buf; the rest is recorded through setRemaining for later reads.
        if (record.isStreaming()) {
          RecordStream streamRecord = (RecordStream) record;
          streamRecord.setSource(src);

          if (record.isNewFormat()) {
            partial = Record.isPartialLength(header[0]);
            streamRecord.setPartial(partial);
          }

          if (record.getTag() == 11) {
            LiteralDataRecord dataRecord = (LiteralDataRecord) record;
            int actual = 0;
            int remaining = size;

            // Example: a partial chunk of 512 with prefix 2 reads 2 bytes, leaving 510. If the
            // data header is 10 bytes, recordSize is 12 and overrun is 2 + 510 - 12 = 500. The
            // loop then reads 10 more bytes and 500 are left in the stream.
            if (partial) {
              int buffered = buf.size();

              if (buffered == 0) {
                actual = src.read(buffer, streamRecord.getPrefixLength());

                if (actual != streamRecord.getPrefixLength()) {
                  throw new ProtocolException(105, RecordUtil.errorMessage(105));
                }

                buf.append(buffer, streamRecord.getPrefixLength());
                buffered = actual;
              }

              remaining -= actual;

              int recordPayloadSize = dataRecord.parseHeaderLength(buf.getBuffer());
              int recordSize = streamRecord.getPrefixLength() + recordPayloadSize;

              int overrun = buffered + remaining - recordSize;

              // the data header is not complete yet: keep reading further chunks
              if (overrun < 0) {
                proceed = true;
              } else {
                proceed = false;
                remaining = recordSize - buffered;
                streamRecord.setRemaining(overrun);
              }
            } // if (partial) {
            else {
              actual = src.read(buffer, streamRecord.getPrefixLength());

              if (actual < streamRecord.getPrefixLength()) {
                throw new ProtocolException(105, RecordUtil.errorMessage(105));
              }

              // Example: size 100, prefix 2 and a 10-byte data header leave 88 bytes for the
              // stream, and 10 bytes are read now.
              streamRecord.setRemaining(
                remaining - streamRecord.getPrefixLength() - dataRecord.parseHeaderLength(buffer));

              remaining = dataRecord.parseHeaderLength(buffer);

              buf.append(buffer, streamRecord.getPrefixLength());
            }

            while (remaining > 0) {
              // Reads are capped at the 131072-byte buffer, and a read that returns no data is an
              // error.
              actual = src.read(buffer, remaining == -1 || remaining >= chunkSize
                ? chunkSize
                : remaining);

              if (actual <= 0) {
                throw new ProtocolException(105, RecordUtil.errorMessage(105));
              }

              buf.append(buffer, actual);

              remaining -= actual;
            }
          } // if (record.getTag()==11) {
          else {
            // For other streaming tags, only the prefix is read now and everything after it is
            // left to the stream.
            streamRecord.setRemaining(size - streamRecord.getPrefixLength());

            int read = streamRecord.getPrefixLength();

            while (read > 0) {
              int actual = src.read(buffer, read == -1 || read >= chunkSize
                ? chunkSize
                : read);

              if (actual <= 0) {
                throw new ProtocolException(105, RecordUtil.errorMessage(105));
              }

              buf.append(buffer, actual);

              read -= actual;
            }
          }
        } else {
          // A size of -1 reads until the source returns no data. Any other size must be met in
          // full or error 105 is thrown.
          while (size > 0 || -1 == size) {
            int read = src.read(buffer, -1 == size || size >= chunkSize
              ? chunkSize
              : size);

            if (read <= 0) {
              if (-1 == size) {
                break;
              } else {
                throw new ProtocolException(105, RecordUtil.errorMessage(105));
              }
            }

            buf.append(buffer, read);

            if (-1 != size) {
              size -= read;
            }
          }
        } // if (record.isStreaming()) {
      } // do {
      while (proceed || !record.isStreaming() && record.isNewFormat() && Record.isPartialLength(header[0]));

      record.setBody(buf.getBuffer(), buf.size());
    } // if (recordHeaderByte > 0) {
  }

  public static void encodeRecords(Vector records, ByteBuilder buf) {
    if (records == null) {
      return;
    }

    encodeRecordRange(records, 0, records.size(), buf);
  }

  public static void encodeRecordRange(Vector records, int start, int end, ByteBuilder buf) {
    Record record;
    ByteBuilder body = new ByteBuilder();
    int headerByte;
    int size;

    for (int i = start; records != null && i < end; i++) {
      record = (Record) records.get(i);
      body.assign(record.getBody(), record.getLength());

      if (record.isNewFormat()) {
        // The new-format header byte is 0xC0 plus the tag's low six bits, followed by the length
        // as writeLength encodes it.
        buf.appendByte((byte) ((128 | 64 | (record.getTag() & 63)) & 255));
        Record.writeLength(buf, body.size(), false);
      } // if (record.isNewFormat()) {
      else {
        size = 1;
        headerByte = 128;
        // Only the tag's low four bits fit in an old-format header. The two low bits then give the
        // length width.
        headerByte |= (record.getTag() & 15) << 2;

        // Over 65535 bytes uses a four-byte length and over 255 a two-byte length; otherwise one
        // byte. For example, tag 11 with a 300-byte body gives header 128 | 44 | 1 = 173, then a
        // two-byte length of 300.
        if (body.size() > 65535) {
          headerByte |= 2;
          size = 4;
        } else if (body.size() > 255) {
          headerByte |= 1;
          size = 2;
        }

        buf.appendByte((byte) (headerByte & 255));

        RecordUtil.writeNumber(buf, body.size(), size);
      } // if (record.isNewFormat()) {

      buf.append(body.getBuffer(), body.size());
    } // for(int i=start;records!=null && i<end; ++i) {

  }
}
