package RalteRo;

class RecordKind13 extends Record {
  RecordKind13() {
    setTag(13);
  }
}
