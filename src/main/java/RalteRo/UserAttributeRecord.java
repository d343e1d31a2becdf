/*
 * A user attribute packet: a plain Record with tag 17.
 */
package RalteRo;

class UserAttributeRecord extends Record {
  UserAttributeRecord() {
    setTag(17);
  }
}
