/*
 * A stand-in for the vendor's licence server, which cannot be reached here. It always refuses:
 * no key is accepted and no licence is issued.
 */
package RalteRo;

class LicenseServer {
   private static final String REFUSAL = "The license server refused the request: no license can be issued here.";

   static void verifyKey(String key) throws DataProviderException {
      throw new DataProviderException("LICENSE", REFUSAL);
   }

   static void activate(String productKey, String name, String email) throws DataProviderException {
      throw new DataProviderException("LICENSE", REFUSAL);
   }
}
