/*
 * A Record whose constructor sets its tag to 3 and adds nothing else.
 */
package RalteRo;

class SymmetricKeyEncryptedSessionKeyRecord extends Record {
  SymmetricKeyEncryptedSessionKeyRecord() {
    setTag(3);
  }
}
