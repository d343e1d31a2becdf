package RalteRo;

class RecordKind12 extends Record {
  RecordKind12() {
    setTag(12);
  }
}
