/*
 * Builds a Record whose tag is set to 5 on construction.
 */
package RalteRo;

class SecretKeyRecord extends Record {
  SecretKeyRecord() {
    setTag(5);
  }
}
