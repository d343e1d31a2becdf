package RalteRo;

/**
 * Carries a checked exception through code that may only throw unchecked ones; the message is the
 * cause's own.
 */
public class WrappedException extends RuntimeException {
   public WrappedException(Exception cause) {
      super(cause.getMessage(), cause);
   }
}
