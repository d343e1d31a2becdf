/*
 * Tests ProtocolSessionWrapper's key derivation against published vectors, its record of derived
 * secrets, and its signing. reset installs a SessionState that later derive, sign and verify calls
 * read. setMode changes the signature size, and clear makes signing fail until the next reset.
 */
package RalteRo;

import static org.junit.Assert.*;

import org.junit.Test;

public class ProtocolSessionWrapperTest {
   private static byte[] bytes(String hex) {
      return StringUtils.decodeHex(hex.replace(" ", ""));
   }

   @Test
   public void derivationsMatchPublishedVectors() throws CryptoException {
      ProtocolSessionWrapper wrapper = new ProtocolSessionWrapper();
      // The TLS 1.2 PRF SHA-256 vector published with the TLS working group's test vectors.
      wrapper.reset(new SessionState(bytes("9bbe436ba940f017b17652849a71db35")));
      // Asks for 100 bytes of output, the full length of the expected vector.
      byte[] key = wrapper.deriveKey(wrapper.getState(), 100, "test label".getBytes(), bytes("a0ba9f936cda311827a6f796ffd5198c"), null);
      assertArrayEquals(bytes("e3f229ba727be17b8d122620557cd453c2aab21d07c3d495329b52d4e61edb5a6b301791e90d35c9c9a46b4e14baf9af"
         + "0fa022f7077def17abfd3797c0564bab4fbc91666e9def9b97fce34f796789baa48082d122ee42c5a72e5a5110fff70187347b66"), key);
      // RFC 8448 section 3: Derive-Secret(early secret, "derived", "").
      wrapper.reset(new SessionState(bytes("33ad0a1c607ec03b09e6cd9893680ce210adf300aa1f2660e1b22e10f170f92a")));
      byte[] derived = bytes("6f2615a108c702c5678f54fc9dbab69716c076189c48250cebeac3576c3611ba");
      assertArrayEquals(derived, wrapper.deriveSecret(wrapper.getState(), "derived", null, null, null, null, null));
      // Records: the initial state, then each derived secret.
      assertArrayEquals(derived, wrapper.readRecord(1).secret);
      // Record 0 keeps the 32-byte secret passed to reset. Each derivation appends one record, so
      // index 2 does not exist after a single derivation and throws CryptoException.
      assertEquals(32, wrapper.readRecord(0).secret.length);
      try {
         wrapper.readRecord(2);
         fail();
      } catch (CryptoException e) {
      }
   }

   @Test
   public void signsWithTheModesHashUntilCleared() throws Exception {
      ProtocolSessionWrapper wrapper = new ProtocolSessionWrapper();
      wrapper.reset(new SessionState("key".getBytes()));
      byte[] data = "message".getBytes();
      byte[] signature = wrapper.sign(data);
      // In the starting mode, a signature is 32 bytes, and it fails to verify against different
      // data.
      assertEquals(32, signature.length);
      assertTrue(wrapper.verify(data, signature));
      assertFalse(wrapper.verify("other".getBytes(), signature));
      byte[] context = "ctx".getBytes();
      // Signing the raw message with the flag false pairs with verifying its SHA-256 digest with
      // the flag true, so the flag marks input that is already hashed. Verifying the raw data
      // without the context fails.
      byte[] hashSignature = wrapper.signHash(data, false, context);
      assertTrue(wrapper.verifyHash(java.security.MessageDigest.getInstance("SHA-256").digest(data), hashSignature, true, context));
      assertFalse(wrapper.verifyHash(data, hashSignature, false, null));
      wrapper.setMode(1);
      // Mode 1 produces 48-byte signatures.
      assertEquals(48, wrapper.sign(data).length);
      wrapper.clear();
      try {
         wrapper.sign(data);
         fail();
      } catch (CryptoException e) {
      }
   }
}
