package RalteRo;

class RecordKind17 extends Record {
  RecordKind17() {
    setTag(17);
  }
}
