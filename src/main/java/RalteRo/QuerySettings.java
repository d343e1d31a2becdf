/*
 * Reads a query's settings by name from its connection; getInt looks up a SettingKey under its
 * enum constant name and falls back to the given default.
 */
package RalteRo;

/**
 * The settings a query reads, from its connection.
 */
public class QuerySettings {
   private final ConnectionSettings connection;

   public QuerySettings(ConnectionSettings connection) {
      this.connection = connection;
   }

   public ConnectionSettings getConnection() {
      return this.connection;
   }

   public String get(String name) {
      return this.connection.getSetting(name);
   }

   public int getInt(SettingKey key, int defaultValue) {
      return StringUtils.toInt(this.get(key.name()), defaultValue);
   }
}
