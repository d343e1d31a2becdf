package RalteRo;

class RecordKind1 extends Record {
  RecordKind1() {
    setTag(1);
  }
}
