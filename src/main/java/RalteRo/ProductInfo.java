/*
 * Reads one value from the product.properties resource in this class's package, loading the file
 * again on every call.
 */
package RalteRo;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Product values shipped in RalteRo/product.properties.
 */
public class ProductInfo {
   public static String get(String key) throws IOException {
      Properties properties = new Properties();
      try (InputStream in = ProductInfo.class.getResourceAsStream("product.properties")) {
         properties.load(in);
      }
      // Null when the key is absent.
      return properties.getProperty(key);
   }
}
