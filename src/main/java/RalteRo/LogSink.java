package RalteRo;

/**
 * Receives log lines with their level.
 */
public interface LogSink {
   void log(int level, String message);
}
