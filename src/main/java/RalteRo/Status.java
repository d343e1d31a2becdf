/*
 * Holds a three-value item state. It also writes query progress lines to the connection's logger
 * when there is one: closing at level 2 and each page fetch at level 3. Each line goes under a
 * category suffixed with the query id and gives the milliseconds elapsed since the start time
 * passed in.
 */
package RalteRo;

/**
 * States of described items, and the log lines of a query's progress.
 */
public class Status {
   public enum State {
      UNKNOWN, ACTIVE, CLOSED
   }

   public static void logQueryClosed(QuerySettings settings, String queryId, int code, long rows, long startTime) {
      log(settings, 2, LogCategory.EXEC.withSuffix(queryId), "Query closed with code " + code + ": " + rows + " rows in " + (System.currentTimeMillis() - startTime) + " ms.");
   }

   public static void logPageFetched(QuerySettings settings, String queryId, int rowCount, long fetchStart) {
      log(settings, 3, LogCategory.EXEC_PAGE.withSuffix(queryId), "Page of " + rowCount + " rows fetched in " + (System.currentTimeMillis() - fetchStart) + " ms.");
   }

   private static void log(QuerySettings settings, int level, LogCategory category, String message) {
      if (settings.getConnection().getLogger() != null) {
         settings.getConnection().getLogger().log(level, category, message);
      }
   }
}
