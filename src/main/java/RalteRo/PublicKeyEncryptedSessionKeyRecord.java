/*
 * A Record whose constructor gives it packet tag 1, its only state.
 */
package RalteRo;

class PublicKeyEncryptedSessionKeyRecord extends Record {
  PublicKeyEncryptedSessionKeyRecord() {
    setTag(1);
  }
}
