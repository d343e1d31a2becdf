package RalteRo;

import java.util.EnumMap;

/**
 * One user's row of a privilege table: a permission for each privilege kind, NO until granted.
 */
class Privilege implements Cloneable {
   private final String userName;
   private EnumMap<PrivilegeKind, Permission> permissions = new EnumMap<PrivilegeKind, Permission>(PrivilegeKind.class);

   Privilege(String userName) {
      this.userName = userName;
   }

   String getUserName() {
      return this.userName;
   }

   void setPermission(PrivilegeKind kind, Permission permission) {
      this.permissions.put(kind, permission);
   }

   Permission getPermission(PrivilegeKind kind) {
      Permission permission = this.permissions.get(kind);
      return permission == null ? Permission.NO : permission;
   }

   /**
    * A copy with its own permissions.
    */
   @Override
   public Object clone() {
      try {
         Privilege copy = (Privilege)super.clone();
         copy.permissions = new EnumMap<PrivilegeKind, Permission>(this.permissions);
         return copy;
      } catch (CloneNotSupportedException e) {
         throw new IllegalStateException(e);
      }
   }
}
