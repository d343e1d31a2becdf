package RalteRo;

import java.security.SecureRandom;
import java.util.Arrays;
import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES in GCM mode: the output is a fresh 12-byte IV followed by the ciphertext and its tag, so a
 * wrong key or altered data fails to decrypt.
 */
class AesPkEngine {
   private static final int IV_LENGTH = 12;
   private final SecureRandom random = new SecureRandom();

   byte[] encrypt(byte[] key, byte[] data) throws Exception {
      byte[] iv = new byte[IV_LENGTH];
      random.nextBytes(iv);
      byte[] sealed = cipher(Cipher.ENCRYPT_MODE, key, iv).doFinal(data);
      byte[] out = Arrays.copyOf(iv, IV_LENGTH + sealed.length);
      System.arraycopy(sealed, 0, out, IV_LENGTH, sealed.length);
      return out;
   }

   byte[] decrypt(byte[] key, byte[] data) throws Exception {
      Cipher cipher = cipher(Cipher.DECRYPT_MODE, key, Arrays.copyOf(data, IV_LENGTH));
      return cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH);
   }

   private static Cipher cipher(int mode, byte[] key, byte[] iv) throws Exception {
      Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
      cipher.init(mode, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, iv));
      return cipher;
   }
}
