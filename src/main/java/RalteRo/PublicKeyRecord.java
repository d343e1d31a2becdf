/*
 * A Record whose constructor gives it packet tag 6, its only state.
 */
package RalteRo;

class PublicKeyRecord extends Record {
  PublicKeyRecord() {
    setTag(6);
  }
}
