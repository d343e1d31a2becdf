package RalteRo;

/**
 * Hands pages from the fetching side to the reading side.
 */
public interface PageBuffer {
   void put(Page page) throws DataProviderException;

   Page take(int timeoutMs) throws DataProviderException;

   void close() throws Exception;
}
