package RalteRo;

public class ErrorInfo {
   /**
    * The message to show for an exception: its own, else its cause's, else its class name.
    */
   public static String getMessage(Exception e) {
      Throwable t = e;
      while (t != null) {
         if (t.getMessage() != null && t.getMessage().length() > 0) {
            return t.getMessage();
         }
         t = t.getCause();
      }
      return e.getClass().getName();
   }
}
