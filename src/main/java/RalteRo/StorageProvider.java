package RalteRo;

import java.io.InputStream;

/**
 * A storage source as the operations use it. StorageFactory builds one as a chain of decorators
 * around the provider of the source's service.
 */
public interface StorageProvider {
   void upload(FileEntryImpl entry, InputStream content) throws DataProviderException;
}
