/*
 * Exercises grant parsing and the grant table. A tokenizer feeds GrantParser, which fills a
 * caller-owned list, and GrantTable keeps per-user privileges that can be granted by flag mask or
 * by kind and then copied.
 */
package RalteRo;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class GrantTableTest {
   @Test
   public void parsesPrivilegeListsUpToTheNextToken() throws Exception {
      // Privilege names are split on commas and keep the case and words they were written with.
      // "ALL PRIVILEGES" is stored as "ALL", and parsing stops before ON, so the caller's next
      // token is ON.
      Tokenizer tokenizer = new Tokenizer("select, Create Temporary Tables, CREATE TABLES, GRANT OPTION, ALL PRIVILEGES ON db.* TO bob");
      List<String> privileges = new ArrayList<String>();
      new GrantParser(tokenizer, privileges).parseGrants();
      assertEquals("[select, Create Temporary Tables, CREATE TABLES, GRANT OPTION, ALL]", privileges.toString());
      assertEquals("ON", tokenizer.next().text);
   }

   @Test
   public void grantsByFlagsAndKindAndCopiesIndependently() throws Exception {
      GrantTable table = new GrantTable("owner", "pw", "prop");
      // A two-bit mask expands to three privileges here (Select, Execute and Insert) and not to
      // Delete, so one flag can carry more than one kind.
      table.grantFlags("bob", 0x08 | 0x01);
      // Lookups ignore case, so "BOB" finds the entry granted to "bob".
      assertTrue(table.hasPrivilege("BOB", PrivilegeKind.Select_priv) && table.hasPrivilege("bob", PrivilegeKind.Execute_priv) && table.hasPrivilege("bob", PrivilegeKind.Insert_priv));
      assertFalse(table.hasPrivilege("bob", PrivilegeKind.Delete_priv));
      table.grantPrivilege("bob", PrivilegeKind.Delete_priv);
      assertTrue(table.hasPrivilege("bob", PrivilegeKind.Delete_priv));
      // An "admin" user with Drop exists even though only "owner" was passed to the constructor.
      // getUsers lists admin and bob in that order, and eve, who holds nothing, does not appear.
      assertTrue(table.hasPrivilege("admin", PrivilegeKind.Drop_priv));
      assertFalse(table.hasPrivilege("eve", PrivilegeKind.Select_priv));
      assertArrayEquals(new String[]{"admin", "bob"}, table.getUsers());

      // The copy shares no privilege sets with the original: Drop granted on the copy does not
      // show up in the table it came from.
      GrantTable copy = table.copy();
      copy.grantPrivilege("bob", PrivilegeKind.Drop_priv);
      assertTrue(copy.hasPrivilege("bob", PrivilegeKind.Drop_priv) && copy.hasPrivilege("bob", PrivilegeKind.Select_priv));
      assertFalse(table.hasPrivilege("bob", PrivilegeKind.Drop_priv));
      assertArrayEquals(new String[]{"admin", "bob"}, copy.getUsers());
   }
}
