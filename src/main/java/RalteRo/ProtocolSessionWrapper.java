/*
 * Implements CryptoProvider by forwarding each call to one CryptoSession held in a field, so
 * signing, verifying and key derivation all use that session's state and mode. reset is the only
 * call that swaps the session: it builds a fresh one and initialises it from the given state,
 * leaving behind any mode set on the old session.
 */
package RalteRo;

public class ProtocolSessionWrapper implements CryptoProvider {
   CryptoSession session;

   public ProtocolSessionWrapper() {
      this.session = new CryptoSession();
   }

   @Override
   public void reset(SessionState state) throws CryptoException {
      // The new session replaces the old one before init runs, so if init throws, the field holds
      // the new, uninitialised session.
      this.session = new CryptoSession();
      this.session.init(state);
   }

   @Override
   public void clear() {
      // Clears the state object in place rather than replacing the session, so the session and its
      // mode stay.
      this.session.getState().clear();
   }

   @Override
   public SessionState getState() {
      return this.session.getState();
   }

   public SessionState readRecord(int index) throws CryptoException {
      this.session.seek(index);
      return this.session.readState(true);
   }

   @Override
   public void setMode(int mode) {
      this.session.setMode(mode);
   }

   @Override
   public byte[] sign(byte[] data) throws CryptoException {
      return this.session.sign(data);
   }

   @Override
   public boolean verify(byte[] data, byte[] signature) throws CryptoException {
      return this.session.verify(data, signature);
   }

   @Override
   public byte[] signHash(byte[] data, boolean flag, byte[] extra) throws CryptoException {
      return this.session.signHash(data, flag, extra);
   }

   @Override
   public boolean verifyHash(byte[] data, byte[] signature, boolean flag, byte[] extra) throws CryptoException {
      return this.session.verifyHash(data, signature, flag, extra);
   }

   @Override
   public byte[] deriveKey(SessionState state, int length, byte[] first, byte[] second, byte[] third) throws CryptoException {
      return this.session.deriveKey(state, length, first, second, third);
   }

   @Override
   public byte[] deriveSecret(SessionState state, String label, byte[] first, byte[] second, byte[] third, byte[] fourth, byte[] fifth) throws CryptoException {
      return this.session.deriveSecret(state, label, first, second, third, fourth, fifth);
   }
}
