package RalteRo;

import java.nio.charset.StandardCharsets;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

/**
 * Encrypts text to text under a key of its own.
 */
abstract class StringCipher {
   private static final byte[] SALT = "RalteRo.StringCipher".getBytes(StandardCharsets.US_ASCII);

   /** PBKDF2 with HMAC-SHA256 (RFC 8018) under a fixed salt, so a password always gives the same key. */
   static byte[] deriveKey(String password, int length) throws Exception {
      PBEKeySpec spec = new PBEKeySpec(password.toCharArray(), SALT, 10000, length * 8);
      return SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(spec).getEncoded();
   }

   public abstract String getAlgorithm();

   public abstract String encrypt(String plainText) throws Exception;

   public abstract String decrypt(String cipherText) throws Exception;

   public abstract void close();
}
