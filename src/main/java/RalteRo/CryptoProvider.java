package RalteRo;

public interface CryptoProvider {
   void reset(SessionState state) throws CryptoException;

   void clear();

   SessionState getState();

   void setMode(int mode);

   byte[] sign(byte[] data) throws CryptoException;

   boolean verify(byte[] data, byte[] signature) throws CryptoException;

   byte[] signHash(byte[] data, boolean hashed, byte[] context) throws CryptoException;

   boolean verifyHash(byte[] data, byte[] signature, boolean hashed, byte[] context) throws CryptoException;

   byte[] deriveKey(SessionState state, int length, byte[] label, byte[] seed1, byte[] seed2) throws CryptoException;

   byte[] deriveSecret(SessionState state, String label, byte[] message1, byte[] message2, byte[] message3, byte[] message4, byte[] message5) throws CryptoException;
}
