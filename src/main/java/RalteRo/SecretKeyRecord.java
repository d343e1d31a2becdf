package RalteRo;

class RecordKind5 extends Record {
  RecordKind5() {
    setTag(5);
  }
}
