package RalteRo;

/**
 * The administrator's row: it holds every privilege.
 */
class AdminUser extends Privilege {
   AdminUser(String userName) {
      super(userName);
      this.setPermission(PrivilegeKind.All_priv, Permission.YES);
   }
}
