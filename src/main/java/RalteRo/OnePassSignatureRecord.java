package RalteRo;

class RecordKind4 extends Record {
  RecordKind4() {
    setTag(4);
  }
}
