package RalteRo;

class CompressedDataRecord extends RecordStream {
  CompressedDataRecord() {
    super(8, 1);
  }
}
