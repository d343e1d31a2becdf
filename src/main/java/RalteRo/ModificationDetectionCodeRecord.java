package RalteRo;

class RecordKind19 extends Record {
  RecordKind19() {
    setTag(19);
  }
}
