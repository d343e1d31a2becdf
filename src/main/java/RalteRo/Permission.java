package RalteRo;

/**
 * Whether a user holds a privilege.
 */
enum Permission {
   YES,
   NO
}
