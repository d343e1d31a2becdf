package RalteRo;

/**
 * An unchecked protocol or format error with a numeric code.
 */
public class ProtocolException extends RuntimeException {
   private int code;

   public ProtocolException(int code, String message) {
      super(message);
      this.code = code;
   }

   public ProtocolException(Exception cause) {
      super(cause.getMessage(), cause);
   }

   public int getCode() {
      return this.code;
   }
}
