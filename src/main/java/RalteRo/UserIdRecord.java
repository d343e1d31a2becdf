/*
 * A user ID packet: a plain Record whose tag is 13.
 */
package RalteRo;

class UserIdRecord extends Record {
  UserIdRecord() {
    setTag(13);
  }
}
