/*
 * Checks AesPkCipher end to end. Two encryptions of the same text must differ, yet the same
 * password must rebuild a key that decrypts them. fromEncodedKeyOrPassword must choose between a
 * key and a password as the algorithm name shows. A wrong password must fail authentication.
 */
package RalteRo;

import static org.junit.Assert.*;

import org.junit.Test;

public class AesPkCipherTest {
   @Test
   public void roundTripsFromPasswordAndFromEncodedKey() throws Exception {
      AesPkCipher cipher = AesPkCipher.fromPassword("pass word");
      assertEquals("AES256PK", cipher.getAlgorithm());
      String sealed = cipher.encrypt("h\u00e9llo");
      assertNotEquals(sealed, cipher.encrypt("h\u00e9llo"));
      // The same password derives the same key; a short value is taken as a password.
      assertEquals("h\u00e9llo", AesPkCipher.fromEncodedKeyOrPassword("pass word").decrypt(sealed));
      // An encoded 40-byte value is read as a key, which the AES256PKNEW algorithm name confirms.
      AesPkCipher keyed = AesPkCipher.fromEncodedKeyOrPassword(StringUtils.encode(new byte[40]));
      assertEquals("AES256PKNEW", keyed.getAlgorithm());
      assertEquals("text", keyed.decrypt(keyed.encrypt("text")));
      // A long value is still taken as a password here.
      assertEquals("AES256PK", AesPkCipher.fromEncodedKeyOrPassword("correct horse battery staple, correct horse battery staple!").getAlgorithm());
      try {
         // Decrypting with the wrong password must throw AEADBadTagException rather than return
         // wrong text.
         AesPkCipher.fromPassword("other").decrypt(sealed);
         fail();
      } catch (javax.crypto.AEADBadTagException e) {
      }
   }
}
