/*
 * Wraps AesPkEngine as a StringCipher with a fixed 32-byte key. Encryption encodes the text as
 * UTF-8, enciphers it and turns the result into a string with StringUtils.encode, and decryption
 * reverses those steps. Instances come only from the two factories, which record whether the key
 * came from a decoded value or from a password.
 */
package RalteRo;

class AesPkCipher extends StringCipher {
   private final AesPkEngine cipher = new AesPkEngine();
   private final byte[] key;
   private final boolean useNewFormat;

   private AesPkCipher(byte[] key, boolean useNewFormat) throws Exception {
      this.key = key;
      this.useNewFormat = useNewFormat;
   }

   public static AesPkCipher fromPassword(String password) throws Exception {
      // deriveKey yields 48 bytes, of which only the first 32 become the key.
      byte[] derived = deriveKey(password, 48);
      byte[] keyBytes = new byte[32];
      System.arraycopy(derived, 0, keyBytes, 0, 32);
      return new AesPkCipher(keyBytes, false);
   }

   public static AesPkCipher fromEncodedKeyOrPassword(String value) throws Exception {
      try {
         byte[] decoded = StringUtils.decode(value);
         // A failed decode or one shorter than 32 bytes falls through to the password path below.
         // Longer values are cut to their first 32 bytes.
         if (decoded != null && decoded.length >= 32) {
            byte[] keyBytes = new byte[32];
            System.arraycopy(decoded, 0, keyBytes, 0, 32);
            return new AesPkCipher(keyBytes, true);
         }
      } catch (Exception ignored) {
      }

      // Not a usable encoded key, so treat the value as a password.
      return fromPassword(value);
   }

   @Override
   public String getAlgorithm() {
      // AES256PKNEW marks a key taken from an encoded value, and AES256PK marks one derived from a
      // password.
      return this.useNewFormat ? "AES256PKNEW" : "AES256PK";
   }

   @Override
   public String encrypt(String plainText) throws Exception {
      byte[] data = StringUtils.getBytes(plainText, "utf-8");
      return StringUtils.encode(this.cipher.encrypt(this.key, data));
   }

   @Override
   public String decrypt(String cipherText) throws Exception {
      byte[] data = StringUtils.decode(cipherText);
      return StringUtils.newString(this.cipher.decrypt(this.key, data), "utf-8");
   }

   @Override
   public void close() {
   }
}
