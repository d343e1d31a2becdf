package RalteRo;

/**
 * A log that protocol helpers write to: a line at a level in a category, or a line with a prefix,
 * a detail and the level and component names of its category (e.g. "SSL ", "Certif").
 */
public interface LogCallback {
   void log(int level, Messages category, String message);

   void logDetail(int level, String prefix, String message, String category, String detail);
}
