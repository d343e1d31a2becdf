/*
 * A Record with tag 4, set by its constructor.
 */
package RalteRo;

class OnePassSignatureRecord extends Record {
  OnePassSignatureRecord() {
    setTag(4);
  }
}
