package RalteRo;

/**
 * The categories of the lines protocol helpers log, each with the LogCategory a connection's log
 * writes it under.
 */
public enum Messages {
   DEFAULT_LEVEL(LogCategory.INFO),
   INFO_LEVEL(LogCategory.INFO),
   VERBOSE_LEVEL(LogCategory.INFO_MESSAGE),
   EVENT(LogCategory.INFO_MESSAGE),
   HTTP(LogCategory.HTTP),
   SSL(LogCategory.SSL);

   public final LogCategory category;

   Messages(LogCategory category) {
      this.category = category;
   }
}
