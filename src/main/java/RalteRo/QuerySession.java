package RalteRo;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Names one query run for its log lines.
 */
public class QuerySession {
   private static final AtomicInteger counter = new AtomicInteger();
   private final String id = "Q-" + counter.incrementAndGet();

   public String getId() {
      return this.id;
   }
}
