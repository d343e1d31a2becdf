package RalteRo;

import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

/**
 * Licence helpers. The host name and node id are computed here; everything else is decided by the
 * licence server.
 */
public class LicenseUtils {
   public static String getHostname() throws Exception {
      return InetAddress.getLocalHost().getHostName();
   }

   /**
    * The first four bytes of the SHA-256 of the upper-cased host name, as eight upper-case hex digits.
    */
   public static String getNodeId(String hostname) {
      try {
         byte[] hash = MessageDigest.getInstance("SHA-256").digest(hostname.toUpperCase(Locale.ROOT).getBytes(StandardCharsets.UTF_8));
         return String.format("%02X%02X%02X%02X", hash[0], hash[1], hash[2], hash[3]);
      } catch (NoSuchAlgorithmException e) {
         throw new IllegalStateException(e);
      }
   }

   public static boolean isLicenseKey(String key) {
      try {
         LicenseServer.verifyKey(key);
         return true;
      } catch (DataProviderException e) {
         return false;
      }
   }

   /**
    * Throws the "no valid license" error, carrying the server's answer, unless the server accepts the
    * runtime key. The product flags, caller and out array are left to a granting server.
    */
   public static void checkLicense(int productFlags, Class<?> caller, String runtimeKey, int[] out) throws DataProviderException {
      try {
         LicenseServer.verifyKey(runtimeKey);
      } catch (DataProviderException e) {
         throw ErrorFactory.create("500", "No valid license was found: {0}", e.getMessage());
      }
   }

   /**
    * Asks the server to issue a licence for a product key, or for a name and e-mail address. Nothing is
    * written to fileLocation: the server's refusal is thrown as it is.
    */
   public static void installLicense(String productKey, String name, String email, String fileLocation) throws DataProviderException {
      LicenseServer.activate(productKey, name, email);
   }
}
