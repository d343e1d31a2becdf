package RalteRo;

import java.util.Hashtable;

/**
 * A file or folder of a storage source: where it lives (the source id, for object stores the
 * bucket), its full path and name, and optional attributes such as its content type.
 */
public class FileEntryImpl implements FileEntry {
   private final String sourceId;
   private final String path;
   private final String name;
   private final boolean file;
   private final long size;
   private final long modTime;
   private final Hashtable<String, String> attributes = new Hashtable<String, String>();

   public FileEntryImpl(String sourceId, String path, String name, boolean file, long size, long modTime) {
      this.sourceId = sourceId;
      this.path = path;
      this.name = name;
      this.file = file;
      this.size = size;
      this.modTime = modTime;
   }

   public FileEntryImpl(String sourceId, String path, String name, boolean file) {
      this(sourceId, path, name, file, -1, -1);
   }

   public String getSourceId() {
      return this.sourceId;
   }

   @Override
   public String getPath() {
      return this.path;
   }

   @Override
   public String getName() {
      return this.name;
   }

   @Override
   public boolean isFile() {
      return this.file;
   }

   public long getSize() {
      return this.size;
   }

   public long getModTime() {
      return this.modTime;
   }

   /**
    * Sets an attribute; an attribute already set is kept unless overwrite is given.
    */
   public void setAttribute(String name, String value, boolean overwrite) {
      if (overwrite || !this.attributes.containsKey(name)) {
         this.attributes.put(name, value);
      }
   }

   public String getAttribute(String name) {
      return this.attributes.get(name);
   }
}
