package RalteRo;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Hands log lines to java.util.logging (logger "RalteRo"): level 1 and below as FINE, 2 as FINER,
 * higher as FINEST, so they show only where that logging is configured to.
 */
class ModernLogSink implements LogSink {
   private static final Logger LOGGER = Logger.getLogger("RalteRo");

   @Override
   public void log(int level, String message) {
      LOGGER.log(level <= 1 ? Level.FINE : level == 2 ? Level.FINER : Level.FINEST, message);
   }
}
