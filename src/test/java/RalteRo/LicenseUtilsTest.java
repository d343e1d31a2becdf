/*
 * Checks that a made-up key is not recognised as a licence key, and that checkLicense then fails
 * with DataProviderException once the licence server refuses it.
 */
package RalteRo;

import static org.junit.Assert.*;

import org.junit.Test;

public class LicenseUtilsTest {
   @Test
   public void noKeyPassesTheLicenceServer() {
      assertFalse(LicenseUtils.isLicenseKey("ANY-KEY"));
      try {
         LicenseUtils.checkLicense(0x0E, getClass(), "ANY-RTK", new int[1]);
         fail();
      } catch (DataProviderException e) {
         assertTrue(e.getMessage(), e.getMessage().startsWith("No valid license was found: The license server refused"));
      }
   }
}
