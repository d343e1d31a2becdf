package RalteRo;

class RecordKind14 extends Record {
  RecordKind14() {
    setTag(14);
  }
}
