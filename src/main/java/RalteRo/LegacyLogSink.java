package RalteRo;

/**
 * Writes log lines to standard error.
 */
class LegacyLogSink implements LogSink {
   @Override
   public void log(int level, String message) {
      System.err.println(message);
   }
}
