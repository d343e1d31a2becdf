/*
 * Builds a Record whose tag is set to 2 on construction.
 */
package RalteRo;

class SignatureRecord extends Record {
  SignatureRecord() {
    setTag(2);
  }
}
