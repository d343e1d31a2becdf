package RalteRo;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * HMAC signing and TLS key derivation over the secret of the session's state. Mode 0 (the default)
 * uses SHA-256, mode 1 SHA-384. The session keeps as records its initial state and each key or
 * secret it derives, in that order.
 */
class CryptoSession {
   private SessionState state = new SessionState(Constants.EMPTY_BYTES);
   private final ArrayList<SessionState> records = new ArrayList<SessionState>();
   private int position;
   private int mode;

   void init(SessionState state) {
      this.state = state;
      this.records.add(state);
   }

   SessionState getState() {
      return this.state;
   }

   void seek(int index) throws CryptoException {
      if (index < 0 || index >= this.records.size()) {
         throw new CryptoException("No session record " + index + ".", null);
      }
      this.position = index;
   }

   /** The record at the current position, a copy when copy is set. */
   SessionState readState(boolean copy) throws CryptoException {
      seek(this.position); // fails while there is no record
      SessionState record = this.records.get(this.position);
      return copy ? new SessionState(record.secret.clone()) : record;
   }

   void setMode(int mode) {
      this.mode = mode;
   }

   byte[] sign(byte[] data) throws CryptoException {
      return hmac(this.state.secret, data);
   }

   boolean verify(byte[] data, byte[] signature) throws CryptoException {
      return MessageDigest.isEqual(sign(data), signature);
   }

   /** The HMAC of the context (may be null) and the hash of the data, hashed first unless hashed is set. */
   byte[] signHash(byte[] data, boolean hashed, byte[] context) throws CryptoException {
      return sign(concat(context, hashed ? data : hash(data)));
   }

   boolean verifyHash(byte[] data, byte[] signature, boolean hashed, byte[] context) throws CryptoException {
      return MessageDigest.isEqual(signHash(data, hashed, context), signature);
   }

   /** TLS 1.2 PRF (RFC 5246 section 5): P_hash(secret, label + seed1 + seed2) cut to length. */
   byte[] deriveKey(SessionState state, int length, byte[] label, byte[] seed1, byte[] seed2) throws CryptoException {
      byte[] seed = concat(label, concat(seed1, seed2));
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      byte[] a = seed;
      while (out.size() < length) {
         a = hmac(state.secret, a);
         out.writeBytes(hmac(state.secret, concat(a, seed)));
      }
      return record(Arrays.copyOf(out.toByteArray(), length));
   }

   /**
    * TLS 1.3 Derive-Secret (RFC 8446 section 7.1): HKDF-Expand-Label(secret, label,
    * Hash(messages), Hash.length), over the messages given (null ones are left out).
    */
   byte[] deriveSecret(SessionState state, String label, byte[] message1, byte[] message2, byte[] message3, byte[] message4, byte[] message5) throws CryptoException {
      byte[] context = hash(concat(concat(concat(message1, message2), concat(message3, message4)), message5));
      byte[] fullLabel = ("tls13 " + label).getBytes(StandardCharsets.US_ASCII);
      int length = context.length;
      ByteArrayOutputStream info = new ByteArrayOutputStream();
      info.write(length >> 8);
      info.write(length);
      info.write(fullLabel.length);
      info.writeBytes(fullLabel);
      info.write(context.length);
      info.writeBytes(context);
      // HKDF-Expand (RFC 5869): one block, as the output is one hash long.
      info.write(1);
      return record(hmac(state.secret, info.toByteArray()));
   }

   private byte[] record(byte[] derived) {
      this.records.add(new SessionState(derived.clone()));
      return derived;
   }

   private String hashName() {
      return this.mode == 1 ? "SHA384" : "SHA256";
   }

   private byte[] hash(byte[] data) throws CryptoException {
      try {
         return MessageDigest.getInstance(hashName().replace("SHA", "SHA-")).digest(data);
      } catch (GeneralSecurityException e) {
         throw new CryptoException(e.getMessage(), e);
      }
   }

   private byte[] hmac(byte[] key, byte[] data) throws CryptoException {
      if (key.length == 0) {
         throw new CryptoException("The session holds no key material.", null);
      }
      try {
         Mac mac = Mac.getInstance("Hmac" + hashName());
         mac.init(new SecretKeySpec(key, mac.getAlgorithm()));
         return mac.doFinal(data);
      } catch (GeneralSecurityException e) {
         throw new CryptoException(e.getMessage(), e);
      }
   }

   private static byte[] concat(byte[] a, byte[] b) {
      a = a == null ? Constants.EMPTY_BYTES : a;
      b = b == null ? Constants.EMPTY_BYTES : b;
      byte[] out = Arrays.copyOf(a, a.length + b.length);
      System.arraycopy(b, 0, out, a.length, b.length);
      return out;
   }
}
