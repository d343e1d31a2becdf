package RalteRo;

import java.util.Hashtable;

/**
 * The functions SQL can call by name, for every connection: CASE and those registered.
 */
public class FunctionRegistry {
   private static final Hashtable<String, SqlFunction> functions = new Hashtable<String, SqlFunction>();

   public static void register(FunctionDef function) throws DataProviderException {
      if (function == null || function.getName() == null || !function.getName().matches("[A-Za-z_][A-Za-z0-9_]*")) {
         throw new DataProviderException("500", "A function needs a name made of letters, digits and underscores.");
      }
      if (function.getName().equalsIgnoreCase("CASE") || function.getMinArguments() < 0 || function.getMaxArguments() < function.getMinArguments()) {
         throw new DataProviderException("500", "The function " + function.getName() + " can not be registered: its name is reserved or its argument counts are not valid.");
      }
      functions.put(function.getName().toUpperCase(), function);
   }

   public static SqlFunction get(String name) {
      return name.equalsIgnoreCase("CASE") ? new CaseFunction() : functions.get(name.toUpperCase());
   }
}
