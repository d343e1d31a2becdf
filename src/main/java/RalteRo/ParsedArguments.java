package RalteRo;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The command-line options as parsed by CommandLine.parse: each option with its value, or null for a flag.
 */
public class ParsedArguments {
   final Map<String, String> values = new LinkedHashMap<>();

   public boolean has(String option) {
      return values.containsKey(option);
   }

   public String get(String option) {
      return values.get(option);
   }
}
