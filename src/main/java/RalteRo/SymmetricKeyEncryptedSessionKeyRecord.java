package RalteRo;

class RecordKind3 extends Record {
  RecordKind3() {
    setTag(3);
  }
}
