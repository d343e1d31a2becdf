package RalteRo;

/**
 * A user's row, made by a grant table for a user it grants to; it starts with no privilege.
 */
class UserPrivilege extends Privilege {
   UserPrivilege(GrantBase table, String userName) {
      super(userName);
   }
}
