/*
 * A trust packet: a plain Record whose tag is set to 12.
 */
package RalteRo;

class TrustRecord extends Record {
  TrustRecord() {
    setTag(12);
  }
}
