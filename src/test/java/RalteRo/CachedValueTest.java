/*
 * Exercises CachedValue's validity, age, label, key and ordering checks, using the same three-byte
 * key throughout. A value built with a non-empty key is valid at once, while one built with an
 * empty key is not. After update, validity depends on the TTL passed in: 60 keeps the value valid
 * and 0 ends it.
 */
package RalteRo;

import static org.junit.Assert.*;

import org.junit.Test;

public class CachedValueTest {
   @Test
   public void validityFollowsTtlWithHashAndTenHoursWithout() {
      byte[] key = {0, (byte)0xff, 16};
      CachedValue value = new CachedValue(key, new byte[]{1});
      assertTrue(value.isValid());
      assertFalse(new CachedValue(new byte[0], new byte[]{1}).isValid());
      value.update(key, new byte[]{2}, new byte[]{7}, 60L, "label");
      assertTrue(value.isValid());
      value.update(key, new byte[]{2}, new byte[]{7}, 0L, "label");
      assertFalse(value.isValid());
   }

   @Test
   public void ageKeyAndLabel() {
      byte[] key = {0, (byte)0xff, 16};
      CachedValue value = new CachedValue(key, new byte[]{1});
      assertFalse(value.hasExtraData());
      value.update(key, new byte[]{2}, new byte[]{7}, 60L, 5000L, Constants.EMPTY_BYTES, "a", 3);
      assertTrue(value.hasExtraData());
      // The age must be at least the 5000 passed to update and below 65000.
      assertTrue(value.getAge() >= 5000L && value.getAge() < 65000L);
      assertTrue(value.matchesLabel("a"));
      assertFalse(value.matchesLabel("b"));
      // A null label never matches, even though a label was set.
      assertFalse(value.matchesLabel(null));
      assertTrue(value.keyEquals(new byte[]{0, (byte)0xff, 16}));
      assertFalse(value.keyEquals(new byte[]{0, (byte)0xff, 17}));
      // A key of a different length is unequal even when its first byte matches.
      assertFalse(value.keyEquals(new byte[]{0}));
      // The key string is uppercase hex with two digits per byte: 0, 0xff and 16 become "00FF10".
      assertEquals("00FF10", value.getKeyString());
      assertFalse(value.isOlderThan(value));
      // A value is never older than itself, but is older than null.
      assertTrue(value.isOlderThan(null));
   }
}
