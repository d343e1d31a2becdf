package RalteRo;

class RecordKind2 extends Record {
  RecordKind2() {
    setTag(2);
  }
}
