/*
 * Declares the directory operations of a resource service: listing entries by option and pattern,
 * testing for a child node, resolving a child path and reading a link.
 */
package RalteRo;

import java.io.IOException;

public interface DirectoryService extends ResourceService {

  public FileEntry[] listEntries(String path, String listOption, String pattern)
    throws IOException, DataProviderException;

  public boolean isPresent(String path, String node)
    throws IOException, DataProviderException;

  public String resolvePath(String path, String child)
    throws IOException, DataProviderException;

  public String readLink(String path) throws IOException, DataProviderException;

}
