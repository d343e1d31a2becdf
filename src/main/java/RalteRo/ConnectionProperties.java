package RalteRo;

/**
 * The connection as operations see it: its properties and the services it lends them.
 */
public interface ConnectionProperties {
   String getProperty(String name) throws DataProviderException;

   int getIntProperty(String name, int defaultValue);

   void checkPermission(String constraint, String operation) throws DataProviderException;

   AggregateReader getAggregateParser();
}
