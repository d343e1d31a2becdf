/*
 * A Record whose constructor gives it packet tag 14, its only state.
 */
package RalteRo;

class PublicSubkeyRecord extends Record {
  PublicSubkeyRecord() {
    setTag(14);
  }
}
