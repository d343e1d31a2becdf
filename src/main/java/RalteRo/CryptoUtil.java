package RalteRo;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Enumeration;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Hashes, HMACs and RSA signatures for signed URLs and signed tokens.
 */
public class CryptoUtil {
   /**
    * Signs text with SHA256withRSA. The key is PEM text (PEMKEY_BLOB), a PEM file (PEMKEY_FILE), or
    * a PKCS #12 file or base 64 blob (PFXFILE, PFXBLOB) opened with the password, whose entry is
    * chosen by the subject ("*" for the first).
    */
   public static byte[] rsaSign(String data, int keyType, String key, String password, String certSubject) throws DataProviderException {
      try {
         Signature signature = Signature.getInstance("SHA256withRSA");
         signature.initSign(privateKey(keyType, key, password, certSubject));
         signature.update(data.getBytes(StandardCharsets.UTF_8));
         return signature.sign();
      } catch (DataProviderException e) {
         throw e;
      } catch (Exception e) {
         throw new DataProviderException("500", "Unable to sign with the private key: " + ErrorInfo.getMessage(e));
      }
   }

   private static PrivateKey privateKey(int keyType, String key, String password, String certSubject) throws Exception {
      if (keyType == StringUtils.keyTypeFor("PFXFILE") || keyType == StringUtils.keyTypeFor("PFXBLOB")) {
         KeyStore store = KeyStore.getInstance("PKCS12");
         char[] secret = password == null ? new char[0] : password.toCharArray();
         byte[] bytes = keyType == StringUtils.keyTypeFor("PFXFILE") ? java.nio.file.Files.readAllBytes(new java.io.File(key).toPath()) : StringUtils.decode(key);
         store.load(new ByteArrayInputStream(bytes), secret);
         for (Enumeration<String> aliases = store.aliases(); aliases.hasMoreElements();) {
            String alias = aliases.nextElement();
            if (store.isKeyEntry(alias) && ("*".equals(certSubject) || StringUtils.isNullOrEmpty(certSubject) || alias.equalsIgnoreCase(certSubject))) {
               return (PrivateKey)store.getKey(alias, secret);
            }
         }
         throw new DataProviderException("500", "No private key matching '" + certSubject + "' was found in the certificate store.");
      }
      String pem = keyType == StringUtils.keyTypeFor("PEMKEY_FILE") ? StringUtils.readFile(key) : key;
      if (!pem.contains("-----BEGIN PRIVATE KEY-----")) {
         throw new DataProviderException("500", "The private key must be PKCS #8 PEM text (-----BEGIN PRIVATE KEY-----).");
      }
      String body = pem.substring(pem.indexOf("-----BEGIN PRIVATE KEY-----") + 27, pem.indexOf("-----END PRIVATE KEY-----"));
      return KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(StringUtils.decode(body.replaceAll("\\s", ""))));
   }

   public static byte[] sha256(byte[] data) throws DataProviderException {
      try {
         return MessageDigest.getInstance("SHA-256").digest(data);
      } catch (Exception e) {
         throw new DataProviderException("500", e.getMessage());
      }
   }

   /**
    * The HMAC of the text as lower-case hex. A key of 64 hex digits is the raw result of an earlier
    * HMAC-SHA256 (as in a chain of derived signing keys); any other key is text.
    */
   public static String hmac(String key, String data, String algorithm) throws DataProviderException {
      try {
         String name = "Hmac" + algorithm.replace("-", "").toUpperCase();
         byte[] keyBytes = key.matches("[0-9a-f]{64}") ? StringUtils.decodeHex(key) : key.getBytes(StandardCharsets.UTF_8);
         Mac mac = Mac.getInstance(name);
         mac.init(new SecretKeySpec(keyBytes, name));
         return StringUtils.bytesToString(ByteEncoding.encode(mac.doFinal(data.getBytes(StandardCharsets.UTF_8)), ByteEncoding.HEX));
      } catch (Exception e) {
         throw new DataProviderException("500", "Unable to compute the HMAC: " + e.getMessage());
      }
   }
}
