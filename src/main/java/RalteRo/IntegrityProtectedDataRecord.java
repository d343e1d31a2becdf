/*
 * Record stream for tag 18 with a one-octet prefix, in LiteralDataRecord's form.
 */
package RalteRo;

class IntegrityProtectedDataRecord extends RecordStream {
  IntegrityProtectedDataRecord() {
    super(18, 1);
  }
}
