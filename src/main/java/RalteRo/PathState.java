package RalteRo;

import java.util.ArrayList;

/**
 * Gathers JSON structures back into text while they are read. A structure begun inside another is
 * gathered as well, and stays part of the outer one; the innermost is the one that completes first.
 */
class PathState {
   private final ArrayList<String> keys = new ArrayList<String>();
   private final ArrayList<StringBuilder> values = new ArrayList<StringBuilder>();
   private final ArrayList<Integer> starts = new ArrayList<Integer>();
   /**
    * The brackets of the containers open inside the gathered structures.
    */
   private final StringBuilder nesting = new StringBuilder();

   boolean isEmpty() {
      return this.keys.isEmpty();
   }

   /**
    * Begins a structure under the given key; its container is opened next.
    */
   void start(String key) {
      this.keys.add(key);
      this.values.add(new StringBuilder());
      this.starts.add(this.nesting.length());
   }

   /**
    * How deep the reader is inside the innermost structure.
    */
   int depth() {
      return this.nesting.length() - this.starts.get(this.starts.size() - 1);
   }

   /**
    * Opens an array found at the path; inside an object its name is the path's last segment.
    */
   void openArray(String path) {
      this.add(path.substring(path.lastIndexOf('.') + 1), "[");
      this.nesting.append('[');
   }

   void openObject(String path) {
      this.add(path.substring(path.lastIndexOf('.') + 1), "{");
      this.nesting.append('{');
   }

   void closeArray() {
      this.close(']');
   }

   void closeObject() {
      this.close('}');
   }

   /**
    * Adds a value as JSON text, under the name when it is an object member.
    */
   void addValue(String name, String json) {
      this.add(name, json);
   }

   boolean isComplete() {
      return this.nesting.length() == this.starts.get(this.starts.size() - 1) && this.values.get(this.values.size() - 1).length() > 0;
   }

   String getKey() {
      return this.keys.get(this.keys.size() - 1);
   }

   String getValue() {
      return this.values.get(this.values.size() - 1).toString();
   }

   /**
    * Drops the innermost structure.
    */
   void reset() {
      this.keys.remove(this.keys.size() - 1);
      this.values.remove(this.values.size() - 1);
      this.starts.remove(this.starts.size() - 1);
   }

   private void add(String name, String json) {
      boolean member = this.nesting.length() > 0 && this.nesting.charAt(this.nesting.length() - 1) == '{';
      for (int i = 0; i < this.values.size(); i++) {
         StringBuilder sb = this.values.get(i);
         // A structure's own container is written bare; inside it, items are separated and named.
         if (this.starts.get(i) < this.nesting.length()) {
            char last = sb.charAt(sb.length() - 1);
            if (last != '[' && last != '{') {
               sb.append(',');
            }
            if (member) {
               sb.append('"').append(name.replace("\\", "\\\\").replace("\"", "\\\"")).append("\":");
            }
         }
         sb.append(json);
      }
   }

   private void close(char bracket) {
      this.nesting.setLength(this.nesting.length() - 1);
      for (StringBuilder sb : this.values) {
         sb.append(bracket);
      }
   }
}
