/*
 * Tests RemoteItem paths and name matching, BinaryNode's text and child limits, and GlobMatcher's
 * patterns. Each part is checked on its own with small literal inputs.
 */
package RalteRo;

import static org.junit.Assert.*;

import org.junit.Test;

public class RemoteItemTest {
   @Test
   public void pathsAndMatching() {
      // The full path is the folder, a slash and the name. A folder ending in '/' does not get a
      // second one, and with no folder the name stands alone.
      assertEquals("a/b/c", new RemoteItem("bucket", "c", "a/b", "C file").getFullPath());
      assertEquals("a/c", new RemoteItem("bucket", "c", "a/", "").getFullPath());
      RemoteItem item = new RemoteItem("c");
      assertEquals("c", item.getFullPath());
      item.folder = "a";
      // Matching ignores case and accepts the name or the full path.
      assertTrue(item.matches("C") && item.matches("A/C"));
      item.displayName = "Shown";
      // The display name also matches. A path that differs from the full path does not.
      assertTrue(item.matches("shown"));
      assertFalse(item.matches("a/b"));
      assertEquals(Status.State.UNKNOWN, new EntryInfo().getStatus());
   }

   @Test
   public void binaryNodeTextComesFromItsTokenOrFirstChild() {
      BinaryNode node = new BinaryNode();
      // With no children, the node prints an empty text and the span [-1,-1].
      assertEquals("{ [-1,-1] }", node.toString());
      ParseNode left = new ParseNode("x", 3, 3);
      node.addChild(left);
      node.addChild(new ParseNode("y", 7, 9));
      // Text comes from the first child, and the span runs from the first child's start (3) to the
      // last child's end (9).
      assertEquals("{ x[3,9] }", node.toString());
      node.addToken(new ParseNode("+", 5, 5));
      // Once a token is added, its text replaces that of the first child.
      assertEquals("+", node.getText());
      try {
         node.addChild(left);
         fail();
      } catch (IllegalStateException e) {
         // A third child is refused with IllegalStateException, and the count stays at 2.
         assertEquals(2, node.getChildCount());
      }
   }

   @Test
   public void globsWithSetsRangesAndEscapes() {
      // [0-9] matches one digit, and \* matches a literal star, so "file5.txt" does not match.
      assertTrue(GlobMatcher.matchesGlob("file5.t*t", "file[0-9].t\\*t"));
      assertFalse(GlobMatcher.matchesGlob("file5.txt", "file[0-9].t\\*t"));
      // A reversed range [z-a] still matches b.
      assertTrue(GlobMatcher.matchesGlob("b", "[z-a]") && GlobMatcher.matchesGlob("x", "[abx]"));
      // A set with no closing bracket matches nothing.
      assertFalse(GlobMatcher.matchesGlob("c", "[ab]") || GlobMatcher.matchesGlob("ab", "[abc") || GlobMatcher.matchesGlob("x", "[abc"));
      assertTrue(GlobMatcher.matchesGlob("report.csv", "*.csv") && GlobMatcher.matchesGlob("ab", "a?"));
      // ? needs exactly one character, and a trailing backslash matches nothing.
      assertFalse(GlobMatcher.matchesGlob("a", "a?") || GlobMatcher.matchesGlob("a", "a\\"));
      assertTrue(GlobMatcher.matchesGlobIgnoreCase("DATA.CSV", "data.*", true));
      // The boolean turns case folding on or off, and folding also applies inside sets and ranges.
      assertFalse(GlobMatcher.matchesGlobIgnoreCase("DATA.CSV", "data.*", false));
      assertTrue(GlobMatcher.matchesGlobIgnoreCase("B.TXT", "[a-c].txt", true) && GlobMatcher.matchesGlobIgnoreCase("X.txt", "[xyz].TXT", true));
   }
}
