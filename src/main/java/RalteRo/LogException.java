package RalteRo;

/**
 * A logger setting that cannot be applied.
 */
public class LogException extends Exception {
   public LogException(String message) {
      super(message);
   }
}
