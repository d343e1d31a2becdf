/*
 * Builds a Record whose tag is set to 7 on construction.
 */
package RalteRo;

class SecretSubkeyRecord extends Record {
  SecretSubkeyRecord() {
    setTag(7);
  }
}
