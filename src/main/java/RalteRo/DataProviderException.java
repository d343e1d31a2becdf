package RalteRo;

/**
 * The checked error of the core: a code (often an HTTP status or an error kind) and a message.
 */
public class DataProviderException extends Exception {
   private final String code;

   public DataProviderException(String code, String message) {
      super(message);
      this.code = code;
   }

   public String getCode() {
      return this.code;
   }
}
