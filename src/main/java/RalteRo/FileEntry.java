package RalteRo;

/**
 * One file or folder of a storage listing.
 */
public interface FileEntry {
   String getPath();

   String getName();

   boolean isFile();
}
