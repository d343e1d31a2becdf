/*
 * Tests logging output. LogCategory writes a bracketed prefix into a StringBuilder. LogConfig
 * writes lines to a file and also forwards them to the JDK logger named "RalteRo", filtered by a
 * verbosity level that must be raised before higher-level messages are kept.
 */
package RalteRo;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.Test;

public class LogConfigTest {
   @Test
   public void categoriesWriteTheirPrefix() {
      StringBuilder sb = new StringBuilder();
      LogCategory.INFO_CONNECT.withDetail("x").appendTo(sb);
      LogCategory.SSL.withThread("main").withSuffix("s").appendTo(sb);
      LogCategory.NONE.appendTo(sb);
      // Each appendTo writes a thread/query-id bracket and a tab first. The thread is blank unless
      // withThread was used, followed by the category tag, any detail after a colon, and any
      // suffix after a space. NONE writes the first bracket only.
      assertEquals("[ |Q-Id]\t[INFO|Connec: x] [main|Q-Id]\t[SSL ] s [ |Q-Id]\t", sb.toString());
   }

   @Test
   public void linesGoToTheFileAndTheSinkOfTheJdkLevel() throws Exception {
      assertTrue(LogConfig.logger instanceof ModernLogSink);
      List<String> received = new ArrayList<String>();
      Logger jdkLogger = Logger.getLogger("RalteRo");
      Handler handler = new Handler() {
         public void publish(LogRecord record) {
            received.add(record.getLevel() + " " + record.getMessage());
         }

         public void flush() {
         }

         public void close() {
         }
      };
      // The handler is attached to the shared JDK logger and removed in finally, so later tests
      // are not affected.
      jdkLogger.setLevel(Level.ALL);
      jdkLogger.addHandler(handler);
      File file = File.createTempFile("log", ".txt");
      try {
         LogConfig log = new LogConfig(this);
         log.setLogFile(file.getPath());
         // At the starting verbosity, a level-2 message is dropped. Nothing reaches the file or
         // the handler.
         log.log(2, LogCategory.HTTP, "not at verbosity 1");
         log.setVerbosity(2);
         // The arguments fill the {0} and {1} placeholders in order, giving "GET /b took 5 ms".
         log.log(2, LogCategory.HTTP_REQUEST, "GET {0} took {1} ms", "/b", 5);
         // A Throwable is logged as its toString text.
         log.log(1, LogCategory.INFO, new IllegalStateException("bad"));
         List<String> lines = Files.readAllLines(file.toPath(), StandardCharsets.UTF_8);
         assertEquals(2, lines.size());
         // Each file line is an ISO-style timestamp, a tab, the thread/query-id bracket, a tab,
         // then the category tag and message.
         assertTrue(lines.get(0), lines.get(0).matches("\\d{4}-\\d\\d-\\d\\dT[0-9:.]{12}\t\\[ \\|Q-Id\\]\t\\[HTTP\\|Req   \\] GET /b took 5 ms"));
         assertTrue(lines.get(1), lines.get(1).endsWith("\t[INFO] java.lang.IllegalStateException: bad"));
         assertEquals(2, received.size());
         // Level 2 is published to the JDK logger as FINER.
         assertTrue(received.get(0), received.get(0).startsWith("FINER ") && received.get(0).endsWith(" GET /b took 5 ms"));
      } finally {
         jdkLogger.removeHandler(handler);
         jdkLogger.setLevel(null);
         file.delete();
      }
   }
}
