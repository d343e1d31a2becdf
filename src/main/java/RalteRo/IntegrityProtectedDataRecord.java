package RalteRo;

class RecordKind18 extends RecordStream {
  RecordKind18() {
    super(18, 1);
  }
}
