/*
 * Tests RecordCodec's packet framing. Records built from a header byte are encoded singly or in
 * ranges into a ByteBuilder, decoded back from a byte array, or read one by one from a ByteSource.
 * Headers, partial-length chunks, literal-data bodies left in the stream, and malformed input are
 * all covered. Failures are reported as ProtocolException codes.
 */
package RalteRo;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.util.Arrays;
import java.util.Vector;
import org.junit.Test;

public class RecordCodecTest {
  private static String hex(byte[] data, int length) {
    return ByteSlices.toText(Encoder.encode(Arrays.copyOf(data, length), false));
  }

  private static ByteSource source(String hex) {
    return new ByteSource(new ByteArrayInputStream(StringUtils.decodeHex(hex)));
  }

  @Test
  public void recordsRoundTripWithOldAndNewHeaders() {
    Vector<Record> in = new Vector<Record>();
    for (int length : new int[] {100, 1723, 100000}) {
      for (int header : new int[] {0xC2, 0x98}) {
        Record record = RecordCodec.createRecord((byte) header);
        byte[] body = new byte[length];
        // The last body byte is set from the length, so the three body sizes give different bodies
        // to compare after decoding.
        body[length - 1] = (byte) length;
        record.setBody(body, length);
        in.add(record);
      }
    }
    // New-format lengths as in RFC 4880 section 4.2.3; old format in 1, 2 and 4 octets.
    String[] headers = {"c264", "9864", "c2c5fb", "9906bb", "c2ff000186a0", "9a000186a0"};
    for (int i = 0; i < in.size(); i++) {
      ByteBuilder one = new ByteBuilder();
      RecordCodec.encodeRecordRange(in, i, i + 1, one);
      // Only the header octets are compared. The prefix length is half the hex digits of the
      // expected string.
      assertEquals(headers[i], hex(one.getBuffer(), headers[i].length() / 2));
    }
    ByteBuilder all = new ByteBuilder();
    RecordCodec.encodeRecords(in, all);
    Vector<Record> out = new Vector<Record>();
    RecordCodec.decodeRecords(out, all.getBuffer(), all.size());
    assertEquals(6, out.size());
    for (int i = 0; i < 6; i++) {
      // Header 0xC2 decodes as tag 2 in new format and 0x98 as tag 6 in old format, each keeping
      // the format it was written in.
      assertEquals(i % 2 == 0 ? 2 : 6, out.get(i).getTag());
      assertEquals(i % 2 == 0, out.get(i).isNewFormat());
      assertArrayEquals(in.get(i).getBody(), out.get(i).getBody());
    }
    // A tag-2 record is decoded into the SignatureRecord subtype.
    assertTrue(out.get(0) instanceof SignatureRecord);
  }

  @Test
  public void partialLengthsJoinIntoOneBody() {
    // Chunks of 2 (E1) and 1 (E0) octets, then a final length of 2; a second packet follows.
    String packets = "c2e16162e063026465" + "c10178";
    Vector<Record> out = new Vector<Record>();
    RecordCodec.decodeRecords(out, StringUtils.decodeHex(packets), packets.length() / 2);
    // The chunks "ab" and "c" and the final "de" are joined into one five-byte body.
    assertEquals("abcde", new String(out.get(0).getBody()));
    ByteSource src = source(packets);
    Vector<Record> read = new Vector<Record>();
    RecordCodec.readRecords(src, read);
    RecordCodec.readRecords(src, read);
    assertEquals("abcde", new String(read.get(0).getBody()));
    assertEquals("x", new String(read.get(1).getBody()));
    // A freshly created record has no body and counts as empty.
    assertTrue(RecordCodec.isEmptyRecord(RecordCodec.createRecord((byte) 0xC2)));
  }

  @Test
  public void literalDataLeavesItsContentInTheSource() {
    // Format 'b', name "x", date 0, content "hello": the record keeps the 7 header octets.
    ByteSource src = source("ac0c" + "620178" + "00000000" + "68656c6c6f");
    Vector<Record> read = new Vector<Record>();
    RecordCodec.readRecords(src, read);
    // The old-format length 12 covers the 7 header octets and the 5 content octets, but only the
    // header is kept as the body.
    assertEquals("620178" + "00000000", hex(read.get(0).getBody(), 7));
    byte[] rest = new byte[10];
    // The 5 content bytes are still unread in the source.
    assertEquals(5, src.read(rest, 10));
    assertEquals("hello", new String(rest, 0, 5));
    // The same in a partial chunk of 8 octets: the content starts in that chunk.
    src = source("cbe3" + "620178" + "00000000" + "68" + "04656c6c6f");
    RecordCodec.readRecords(src, read);
    // Only the 7 header octets of the 8-octet chunk go into the record, and the eighth, 'h', is
    // the next byte in the source.
    assertEquals(7, read.get(1).getLength());
    assertEquals('h', src.readByte());
  }

  @Test
  public void badPacketsAreRefused() {
    String[] inputs = {"4200", "ff00", "8000"};
    int[] codes = {105, 107, 107};
    for (int i = 0; i < inputs.length; i++) {
      try {
        // "4200" (no bit 7 in the header) gives code 105. "ff00" and "8000" give 107.
        RecordCodec.decodeRecords(new Vector<Record>(), StringUtils.decodeHex(inputs[i]), 2);
        fail(inputs[i]);
      } catch (ProtocolException e) {
        assertEquals(codes[i], e.getCode());
      }
    }
    // A header byte without bit 7, and a body shorter than its length.
    for (String input : new String[] {"42", "c205010203"}) {
      try {
        RecordCodec.readRecords(source(input), new Vector<Record>());
        fail(input);
      } catch (ProtocolException e) {
        // A truncated body, here 3 bytes where 5 are declared, gives the same code 105 as a bad
        // header byte.
        assertEquals(105, e.getCode());
      }
    }
  }
}
