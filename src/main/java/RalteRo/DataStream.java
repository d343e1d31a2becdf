package RalteRo;

import java.util.ArrayList;
import java.util.List;

/**
 * A JSON document to read, and the (path, value) entries a JSON stream writes for it. Entries are
 * written only while the reader is at or below the root path ("$" is the whole document).
 */
public class DataStream {
   private final String text;
   private final String rootPath;
   private final ArrayList<String[]> entries = new ArrayList<String[]>();
   private boolean flatten;
   boolean enabled;

   public DataStream(String text, String rootPath) {
      this.text = text;
      this.rootPath = rootPath;
   }

   public String getText() {
      return this.text;
   }

   public String getRootPath() {
      return this.rootPath;
   }

   /**
    * Flattened, every entry is kept in order; otherwise a path keeps only its last value.
    */
   void setFlatten(boolean flatten) {
      this.flatten = flatten;
   }

   boolean isEnabled() {
      return this.enabled;
   }

   void write(String path, String value) {
      if (!this.flatten) {
         this.entries.removeIf(entry -> entry[0].equals(path));
      }
      this.entries.add(new String[]{path, value});
   }

   /**
    * The entries written, each a path and its value.
    */
   public List<String[]> getEntries() {
      return this.entries;
   }
}
