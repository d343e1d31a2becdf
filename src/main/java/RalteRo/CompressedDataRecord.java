package RalteRo;

class RecordKind8 extends RecordStream {
  RecordKind8() {
    super(8, 1);
  }
}
