package RalteRo;

class RecordKind10 extends Record {
  RecordKind10() {
    setTag(10);
  }
}
