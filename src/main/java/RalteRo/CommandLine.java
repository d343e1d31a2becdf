package RalteRo;

import java.util.Arrays;
import java.util.List;

/**
 * Parses the driver's command line and runs the options that GoogleCloudStorageDriverMain does not
 * handle itself: the licence install from arguments, or the usage text.
 */
public class CommandLine {
   public static final String NODE_ID = "--node-id", SKU_INFO = "--sku-info", VERSION = "--version", SHELL = "--shell";
   private static final List<String> LICENSE_OPTIONS = Arrays.asList("--license", "--name", "--email", "--key", "--file");
   private static final String USAGE = String.join(System.lineSeparator(), "Usage: java -jar <driver jar> [option]",
         "  (no option)                             install a license interactively",
         "  --node-id                               print the host name and its node id",
         "  --sku-info                              print the build number, SKU and help URL",
         "  --version                               print the product name and build",
         "  --shell                                 SQL shell on standard input: connect <jdbc url>, SQL lines, exit",
         "  --license --name N --email E --file F   install a license for a name and e-mail address",
         "  --license --key K --file F              install a license from a product key");

   /**
    * Each argument that starts with "--" is an option; the argument after it is its value unless it is
    * an option too. Any other argument stands as an option of its own, which run does not know.
    */
   public static ParsedArguments parse(String[] args) {
      ParsedArguments parsed = new ParsedArguments();
      for (int i = 0; args != null && i < args.length; i++) {
         String option = args[i];
         String value = null;
         if (option.startsWith("--") && i + 1 < args.length && !args[i + 1].startsWith("--")) {
            value = args[++i];
         }
         parsed.values.put(option, value);
      }
      return parsed;
   }

   public static void run(CommandHandler handler, ParsedArguments args, String productName) throws Exception {
      System.out.println(productName);
      if (!args.has("--license") || !LICENSE_OPTIONS.containsAll(args.values.keySet())) {
         System.out.println(USAGE);
      } else if (args.has("--key")) {
         handler.install(required(args, "--key"), null, null, required(args, "--file"));
      } else {
         handler.install(null, required(args, "--name"), required(args, "--email"), required(args, "--file"));
      }
   }

   private static String required(ParsedArguments args, String option) {
      String value = args.get(option);
      if (value == null) {
         throw new IllegalArgumentException("Missing value for " + option + ".");
      }
      return value;
   }
}
