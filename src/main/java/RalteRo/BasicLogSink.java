package RalteRo;

/**
 * Writes log lines to standard output.
 */
class BasicLogSink implements LogSink {
   @Override
   public void log(int level, String message) {
      System.out.println(message);
   }
}
