package RalteRo;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds a path such as "$.items[2].name" one segment at a time, and takes it back the same way.
 */
class JsonPathBuilder {
   private final String separator;
   private final StringBuilder buffer = new StringBuilder();
   private final ArrayList<Integer> marks = new ArrayList<Integer>();

   JsonPathBuilder(String separator) {
      this.separator = separator;
   }

   StringBuilder getBuffer() {
      return this.buffer;
   }

   int length() {
      return this.buffer.length();
   }

   /**
    * Starts again from a whole path, held as one segment.
    */
   void set(String path) {
      this.buffer.setLength(0);
      this.marks.clear();
      this.push(path);
   }

   /**
    * Adds a member name; an empty name (an array item) adds nothing.
    */
   void append(String name) {
      if (name.length() > 0) {
         this.push(this.separator + name);
      }
   }

   void appendIndex(int index) {
      this.push("[" + index + "]");
   }

   /**
    * Adds a member whose name is not tracked, as the wildcard "*".
    */
   void appendProperty() {
      this.push(this.separator + "*");
   }

   void removeLast() {
      if (!this.marks.isEmpty()) {
         this.buffer.setLength(this.marks.remove(this.marks.size() - 1));
      }
   }

   /**
    * Takes back the segment of the element that ended, so the enclosing path stays.
    */
   void clear() {
      this.removeLast();
   }

   @Override
   public String toString() {
      return this.buffer.toString();
   }

   static boolean matchesAny(List<String> paths, String path) {
      return paths.contains(path);
   }

   private void push(String segment) {
      this.marks.add(this.buffer.length());
      this.buffer.append(segment);
   }
}
