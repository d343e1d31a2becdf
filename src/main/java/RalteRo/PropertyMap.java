package RalteRo;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Name/value pairs with case-insensitive names, kept in the order they were first set.
 */
public class PropertyMap {
   private final LinkedHashMap<String, String> names = new LinkedHashMap<String, String>();
   private final LinkedHashMap<String, String> values = new LinkedHashMap<String, String>();

   public String get(String name) {
      return this.values.get(name.toLowerCase(Locale.ROOT));
   }

   public void set(String name, String value) {
      String key = name.toLowerCase(Locale.ROOT);
      if (!this.names.containsKey(key)) {
         this.names.put(key, name);
      }
      this.values.put(key, value);
   }

   /**
    * Each name as it was first written, with its value.
    */
   public Map<String, String> toMap() {
      LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
      for (Map.Entry<String, String> entry : this.values.entrySet()) {
         map.put(this.names.get(entry.getKey()), entry.getValue());
      }
      return map;
   }
}
