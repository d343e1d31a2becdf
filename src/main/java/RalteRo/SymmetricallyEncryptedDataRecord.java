/*
 * A RecordStream built with the arguments 9 and 0 and nothing else of its own.
 */
package RalteRo;

class SymmetricallyEncryptedDataRecord extends RecordStream {
  SymmetricallyEncryptedDataRecord() {
    super(9, 0);
  }
}
