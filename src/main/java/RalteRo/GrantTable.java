/*
 * Keeps a list of per-user privilege entries, which starts with an admin entry, and answers grant
 * and check calls from it. Each grant finds the user's entry by case-insensitive name, adds a new
 * entry on first use, and then sets permissions to YES; nothing here revokes. A check passes when
 * the entry holds the asked privilege or All_priv. copy builds an independent table whose entries
 * are clones.
 */
package RalteRo;

import java.util.ArrayList;
import java.util.List;

final class GrantTable extends GrantBase {
    public final String userName;
    private final List<Privilege> grants;
    /**
     * Placed first in grants by the constructor, so a fresh table lists "admin" before any granted
     * user.
     */
    private final AdminUser adminEntry = new AdminUser("admin");
    private DbType dbType = DbType.MySQL;

    public GrantTable(String userName, String userPassword, String propertyId) {
        super(userName, userPassword, propertyId);
        this.userName = userName;
        grants = new ArrayList<Privilege>();
        grants.add(adminEntry);
    }

    /**
     * Linear search for the first entry whose user name matches ignoring case. Returns null when
     * there is none.
     */
    private Privilege findGrant(String userSpec) {
        Privilege grantIter;
        Privilege result = null;

        for (int i = 0; i < grants.size(); i++) {
            grantIter = grants.get(i);

            if (StringUtils.equalsIgnoreCase(grantIter.getUserName(),userSpec)) {
                result = grantIter;
                break;
            }
        }

        return result;
    }

    public DbType getDbType() {
        return dbType;
    }

    public void setDbType(DbType dbType) {
        this.dbType = dbType;
    }

    @Override
    public void grantFlags(String userSpec, int privFlags)
            throws Exception {
        Privilege priv = findGrant(userSpec);

        if (null == priv) {
            priv = new UserPrivilege(
                    getContext(),
                    userSpec
            );

            grants.add(priv);
        }

        // Each bit adds permissions: 0x01 insert, 0x02 update, 0x04 delete, 0x08 select and
        // execute, 0x10 show databases and views, 0x20 create and create user, 0x40 drop, 0x80
        // grant. For example, 0x09 grants insert, select and execute.
        if ((0x20 & privFlags) > 0) {
            priv.setPermission(PrivilegeKind.Create_priv, Permission.YES);
            priv.setPermission(PrivilegeKind.Create_user_priv, Permission.YES);
        }

        if ((0x40 & privFlags) > 0) priv.setPermission(PrivilegeKind.Drop_priv, Permission.YES);
        if ((0x80 & privFlags) > 0) priv.setPermission(PrivilegeKind.Grant_priv, Permission.YES);

        if ((0x01 & privFlags) > 0) priv.setPermission(PrivilegeKind.Insert_priv, Permission.YES);
        if ((0x02 & privFlags) > 0) priv.setPermission(PrivilegeKind.Update_priv, Permission.YES);
        if ((0x04 & privFlags) > 0) priv.setPermission(PrivilegeKind.Delete_priv, Permission.YES);

        if ((0x08 & privFlags) > 0) {
            priv.setPermission(PrivilegeKind.Select_priv, Permission.YES);
            priv.setPermission(PrivilegeKind.Execute_priv, Permission.YES);
        }

        if ((0x10 & privFlags) > 0) {
            priv.setPermission(PrivilegeKind.Show_db_priv, Permission.YES);
            priv.setPermission(PrivilegeKind.Show_view_priv, Permission.YES);
        }

    }

    @Override
    public void grantPrivilege(String userSpec, PrivilegeKind priv) throws Exception {
        Privilege grantIter = findGrant(userSpec);

        if (null == grantIter) {
            grantIter = new UserPrivilege(
                    getContext(),
                    userSpec
            );

            grants.add(grantIter);
        }

        grantIter.setPermission(priv, Permission.YES);
    }

    @Override
    public boolean hasPrivilege(String userSpec,
                                PrivilegeKind priv)
            throws Exception {
        Privilege grantIter = findGrant(userSpec);

        // A user with no entry holds nothing, All_priv included.
        if (null == grantIter) return false;
        return Permission.YES == grantIter
                .getPermission(PrivilegeKind.All_priv) ||
                grantIter
                        .getPermission(priv) == Permission.YES;
    }

    @Override
    public String[] getUsers() {
        ArrayList list = new ArrayList();

        // Names come back in grant order.
        for (Privilege grantIter : grants) {
            list.add(grantIter.getUserName());
        }

        return (String[]) list.toArray(new String[0]);
    }

    public GrantTable copy() {
        // Uses the same user, password and property id. The constructor's fresh admin entry is
        // discarded just below.
        GrantTable result =
                new GrantTable(userName,
                        getUserPassword(), getPropertyId()
                );

        // the constructor's admin entry is replaced by the clone of this table's own
        result.grants.clear();
        for (Privilege priv : grants) {
            result.grants.add((Privilege) priv.clone());
        }

        return result;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return copy();
    }
}
