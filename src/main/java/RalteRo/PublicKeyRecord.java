package RalteRo;

class RecordKind6 extends Record {
  RecordKind6() {
    setTag(6);
  }
}
