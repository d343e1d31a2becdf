package RalteRo;

import java.util.Arrays;

/**
 * The key material of a crypto session.
 */
public class SessionState {
   byte[] secret;

   public SessionState(byte[] secret) {
      this.secret = secret;
   }

   /** Overwrites the secret and leaves the state empty. */
   public void clear() {
      Arrays.fill(this.secret, (byte)0);
      this.secret = Constants.EMPTY_BYTES;
   }
}
