/*
 * Checks ProtocolSession's text commands. A bare name reads a setting and "Name=value" sets it,
 * with spaces around '=' and case in names ignored. Each change is reported to the listener at
 * level 2 as "Name=value", while reads are not reported. Errors arrive as WrappedException around
 * a ProtocolException with a code.
 */
package RalteRo;

import static org.junit.Assert.*;

import java.util.ArrayList;
import org.junit.Test;

public class ProtocolSessionTest {
  @Test
  public void commandsReadAndSetSettingsAndLogChanges() {
    final ArrayList<String> lines = new ArrayList<String>();
    ProtocolSession session = new ProtocolSession(new ProtocolListener() {
      public void onLog(int level, String message) {
        lines.add(level + " " + message);
      }
    });
    assertTrue(lines.isEmpty());
    assertEquals("2", session.runCommand("Mode"));
    assertEquals("false", session.runCommand("enabled"));
    assertEquals("", session.runCommand("Text"));
    assertEquals("hi", session.runCommand("Text = hi"));
    // Hex data is stored and echoed in lower case: "0AFF" becomes "0aff".
    assertEquals("0aff", session.runCommand("PrimaryData=0AFF"));
    assertEquals("0aff", session.runCommand("PrimaryData"));
    assertEquals("[2 Text=hi, 2 PrimaryData=0aff]", lines.toString());
    for (String command : new String[] {"Color", "Color=red", "Mode=x"}) {
      try {
        session.runCommand(command);
        fail(command);
      } catch (WrappedException e) {
        // An unknown setting name, whether read or set, gives code 111. A known setting with an
        // unparsable value ("x" for Mode) gives 112.
        assertEquals(command.equals("Mode=x") ? 112 : 111, ((ProtocolException) e.getCause()).getCode());
      }
    }
  }
}
