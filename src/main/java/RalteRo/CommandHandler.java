package RalteRo;

/**
 * Installs a licence for the command line and the console UI and prints the outcome.
 */
public class CommandHandler {
   public CommandHandler() {
   }

   /**
    * A product key, or a name and an e-mail address; the licence server decides.
    */
   public void install(String productKey, String name, String email, String fileLocation) {
      try {
         LicenseUtils.installLicense(productKey, name, email, fileLocation);
         System.out.println("The license server accepted the request.");
      } catch (DataProviderException e) {
         System.out.println("License installation failed: " + e.getMessage());
      }
   }
}
