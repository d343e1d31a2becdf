/*
 * A Record with tag 10, set once at construction.
 */
package RalteRo;

class MarkerRecord extends Record {
  MarkerRecord() {
    setTag(10);
  }
}
