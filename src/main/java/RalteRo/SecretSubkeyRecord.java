package RalteRo;

class RecordKind7 extends Record {
  RecordKind7() {
    setTag(7);
  }
}
