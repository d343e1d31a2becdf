package RalteRo;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.text.MessageFormat;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

/**
 * Writes log lines for its owner: a timestamp, a tab, the category prefix and the message, for
 * levels up to the verbosity. Lines are appended to the log file, when one is set, and handed to
 * the sink that LogConfig chose.
 */
public class LoggerBase {
   private static final DateTimeFormatter TIMESTAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS");
   /**
    * Guards the logger's state and keeps lines whole; the owner's monitor when there is an owner.
    */
   protected final Object lock;
   private String logFile;
   private int verbosity = 1;

   public LoggerBase(Object owner) {
      this.lock = owner == null ? new Object() : owner;
   }

   /**
    * Subclasses keep whether the logger is locked; the base has no state for it.
    */
   public void setLocked(boolean locked) throws LogException {
   }

   public void setLogFile(String path) {
      synchronized (this.lock) {
         this.logFile = path;
      }
   }

   public void setVerbosity(int verbosity) {
      synchronized (this.lock) {
         this.verbosity = verbosity;
      }
   }

   /**
    * The message is a java.text.MessageFormat pattern ({0}, ...) when arguments are given.
    */
   public void log(int level, LogCategory category, String message, Object... args) {
      synchronized (this.lock) {
         if (level > this.verbosity) {
            return;
         }
         StringBuilder sb = new StringBuilder(LocalDateTime.now().format(TIMESTAMP)).append('\t');
         category.appendTo(sb);
         sb.append(args.length > 0 ? MessageFormat.format(message, args) : message);
         String line = sb.toString();
         if (!StringUtils.isNullOrEmpty(this.logFile)) {
            try {
               Files.write(Paths.get(this.logFile), (line + System.lineSeparator()).getBytes(StandardCharsets.UTF_8), StandardOpenOption.CREATE, StandardOpenOption.APPEND);
            } catch (IOException e) {
               // A log that cannot be written has nowhere to report it; the sink still gets the line.
            }
         }
         if (this instanceof LogConfig && LogConfig.logger != null) {
            LogConfig.logger.log(level, line);
         }
      }
   }

   public void log(int level, LogCategory category, Exception e) {
      this.log(level, category, e.getClass().getName() + ": " + ErrorInfo.getMessage(e));
   }
}
