package RalteRo;

class RecordKind9 extends RecordStream {
  RecordKind9() {
    super(9, 0);
  }
}
