package RalteRo;

/**
 * A table of the privileges granted to users, kept for one user's connection to a property.
 */
abstract class GrantBase {
   private final String userPassword;
   private final String propertyId;

   GrantBase(String userName, String userPassword, String propertyId) {
      this.userPassword = userPassword;
      this.propertyId = propertyId;
   }

   /**
    * The table the rows it makes belong to.
    */
   GrantBase getContext() {
      return this;
   }

   String getUserPassword() {
      return this.userPassword;
   }

   String getPropertyId() {
      return this.propertyId;
   }

   /**
    * Grants by flag bits: 0x01 insert, 0x02 update, 0x04 delete, 0x08 select and execute,
    * 0x10 show databases and views, 0x20 create and create user, 0x40 drop, 0x80 grant.
    */
   public abstract void grantFlags(String userSpec, int flags) throws Exception;

   public abstract void grantPrivilege(String userSpec, PrivilegeKind kind) throws Exception;

   public abstract boolean hasPrivilege(String userSpec, PrivilegeKind kind) throws Exception;

   public abstract String[] getUsers();
}
