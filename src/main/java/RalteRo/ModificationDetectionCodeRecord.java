/*
 * A Record with tag 19, set once at construction.
 */
package RalteRo;

class ModificationDetectionCodeRecord extends Record {
  ModificationDetectionCodeRecord() {
    setTag(19);
  }
}
