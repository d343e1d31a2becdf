package RalteRo;

import java.text.MessageFormat;

/**
 * Builds a DataProviderException from a code and a message pattern with {0}-style placeholders.
 */
public class ErrorFactory {
   public static DataProviderException create(String code, String messagePattern, Object... args) {
      String message = args == null || args.length == 0 ? messagePattern : MessageFormat.format(messagePattern.replace("'", "''"), args);
      return new DataProviderException(code, message);
   }
}
