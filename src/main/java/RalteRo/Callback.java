package RalteRo;

/**
 * The way back from a provider chain to the connection it was built for.
 */
public class Callback {
   private final SettingsMap settings;
   private StorageProvider connection;

   public Callback(SettingsMap settings) {
      this.settings = settings;
   }

   public void setConnection(StorageProvider connection) {
      this.connection = connection;
   }

   /**
    * Writes an event line to the connection's log, when the connection keeps one.
    */
   void log(int level, String message) {
      LogCallback log = this.settings.getLogCallback();
      if (log != null) {
         log.log(level, Messages.EVENT, message);
      }
   }
}
