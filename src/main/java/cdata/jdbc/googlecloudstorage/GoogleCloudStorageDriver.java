/*
 * The JDBC driver: takes jdbc:googlecloudstorage: URLs whose tail is Name=Value;... and opens a
 * GoogleCloudStorageConnection over those settings merged with the given Properties, the URL's
 * values winning.
 */
package cdata.jdbc.googlecloudstorage;

import RalteRo.ConnectionSettings;
import RalteRo.PropertyMap;
import RalteRo.StringUtils;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Logger;

public class GoogleCloudStorageDriver implements Driver {
  private static final String PREFIX = "jdbc:googlecloudstorage:";
  /**
   * volatile so that a key set by setRTK on one thread is seen by connect on another.
   */
  private static volatile String runtimeKey;

  static {
    try {
      // Registering in the static initializer means loading the class is enough for DriverManager
      // to know the driver; a failure surfaces as ExceptionInInitializerError.
      DriverManager.registerDriver(new GoogleCloudStorageDriver());
    } catch (SQLException e) {
      throw new ExceptionInInitializerError(e);
    }
  }

  /**
   * Keeps the runtime key for later connections; a connection's own rtk property takes precedence.
   */
  public static void setRTK(String key) {
    runtimeKey = key;
  }

  @Override
  public boolean acceptsURL(String url) {
    // The prefix is compared ignoring case, so "JDBC:GoogleCloudStorage:..." is accepted.
    return url != null && url.regionMatches(true, 0, PREFIX, 0, PREFIX.length());
  }

  @Override
  public Connection connect(String url, Properties info) throws SQLException {
    // Returning null for a foreign URL lets DriverManager go on to try other drivers.
    if (!acceptsURL(url)) return null;
    PropertyMap merged = new PropertyMap();
    if (info != null) {
      for (String name : info.stringPropertyNames()) merged.set(name, info.getProperty(name));
    }
    StringUtils.parseInto(url.substring(PREFIX.length()), merged, true);
    // The stored runtime key is used only when neither the Properties nor the URL supplied rtk.
    if (merged.get("rtk") == null && runtimeKey != null) merged.set("rtk", runtimeKey);
    Properties properties = new Properties();
    for (Map.Entry<String, String> entry : merged.toMap().entrySet()) {
      // Null values are skipped because Properties, being a Hashtable, throws on a null value.
      if (entry.getValue() != null) properties.setProperty(entry.getKey(), entry.getValue());
    }
    return new GoogleCloudStorageConnection(new ConnectionSettings(properties));
  }

  @Override
  public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
    // No property descriptions are offered; the array is always empty.
    return new DriverPropertyInfo[0];
  }

  @Override
  public int getMajorVersion() {
    return 23;
  }

  @Override
  public int getMinorVersion() {
    return 0;
  }

  @Override
  public boolean jdbcCompliant() {
    return false;
  }

  @Override
  public Logger getParentLogger() throws SQLFeatureNotSupportedException {
    throw new SQLFeatureNotSupportedException("The driver does not log through java.util.logging.");
  }
}
