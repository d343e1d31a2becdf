package RalteRo;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * Reads JSON text and reports it as element events. Every value is an element: the document is
 * named "$", an object member ".name" and an array item "". A member's path adds ".name" to its
 * object's path; array items share their array's path. For a scalar the events are startElement,
 * characters (the JSON text of the value), onPathValue and endElement with the same name; a
 * container ends with endElement("]") or endElement("}"). A failure a hook keeps in lastError stops
 * the reading.
 */
public abstract class JsonStreamBase {
   /**
    * The separator of path segments.
    */
   protected final String pathSeparator = ".";
   protected final DataStream writer;
   protected final TokenStack tokenStack = new TokenStack();
   protected final JsonPathBuilder currentPath = new JsonPathBuilder(this.pathSeparator);
   /**
    * The value of the last scalar read: strings unquoted, null for a JSON null.
    */
   protected String currentValue;
   /**
    * Whether the element being started is an array or an object.
    */
   protected boolean isArray;
   protected boolean isObject;
   /**
    * Set for an array item, whose path repeats its array's path.
    */
   protected boolean pathRepeated;
   protected boolean pendingArray;
   protected Exception lastError;
   protected final List<String> filterPaths = new ArrayList<String>();
   protected boolean filterMatched;
   protected String matchedValue;
   private String json;
   private int pos;

   public JsonStreamBase(DataStream stream) throws DataProviderException {
      if (!stream.getRootPath().startsWith("$")) {
         throw new DataProviderException("JsonStream", "The root path '" + stream.getRootPath() + "' does not start with $.");
      }
      this.writer = stream;
   }

   public abstract void setElementMap(Hashtable map) throws DataProviderException;

   protected abstract void onPathValue(String path) throws DataProviderException;

   /**
    * Reads the whole document of the stream.
    */
   public void parse() throws DataProviderException {
      this.json = this.writer.getText();
      this.pos = 0;
      this.value("$");
      this.skipSpace();
      if (this.pos < this.json.length()) {
         throw this.error("the end of the document");
      }
   }

   public void startElement(String name) {
      String path = this.buildPath(this.tokenStack.size() - 1, null);
      this.currentPath.set(path);
      this.writer.enabled = this.underRoot(path);
      if (this.isArray || this.isObject) {
         this.tokenStack.push(this.isArray ? "[" : "{", path);
         this.pendingArray |= this.isArray;
      }
   }

   public void characters(String raw) {
      this.currentValue = raw.startsWith("\"") ? decode(raw) : raw.equals("null") ? null : raw;
   }

   public void endElement(String name) {
      if (name.equals("]") || name.equals("}")) {
         this.tokenStack.pop();
         this.tokenStack.setState(2);
      }
   }

   /**
    * The bare name of an element: without the separator that begins a member's name.
    */
   public String stripPrefix(String name) {
      return name.startsWith(this.pathSeparator) ? name.substring(this.pathSeparator.length()) : name;
   }

   /**
    * The path of the current item of the container at the given stack depth ("$" below the
    * stack), with a member name added when one is given.
    */
   public String buildPath(int depth, String name) {
      String path = "$";
      if (depth >= 0) {
         path = this.tokenStack.getPath(depth);
         if (this.tokenStack.getBracket(depth).equals("{")) {
            path += this.pathSeparator + this.tokenStack.getKey(depth);
         }
      }
      return name == null ? path : path + this.pathSeparator + name;
   }

   /**
    * Containers above the root path take no part in index paths.
    */
   public boolean isSkipped(TokenStack stack, int i) {
      return i > 0 && !this.underRoot(stack.getPath(i));
   }

   private boolean underRoot(String path) {
      String root = this.writer.getRootPath();
      return path.equals(root) || path.startsWith(root + this.pathSeparator);
   }

   private void value(String name) throws DataProviderException {
      this.skipSpace();
      char c = this.pos < this.json.length() ? this.json.charAt(this.pos) : ' ';
      this.isArray = c == '[';
      this.isObject = c == '{';
      this.pathRepeated = this.tokenStack.size() > 0 && this.tokenStack.getBracket(this.tokenStack.size() - 1).equals("[");
      this.startElement(name);
      this.check();
      if (c == '[' || c == '{') {
         char close = c == '[' ? ']' : '}';
         this.pos++;
         this.skipSpace();
         if (this.pos < this.json.length() && this.json.charAt(this.pos) == close) {
            this.pos++;
         } else {
            while (true) {
               String key = "";
               if (c == '{') {
                  this.skipSpace();
                  if (this.pos >= this.json.length() || this.json.charAt(this.pos) != '"') {
                     throw this.error("a member name");
                  }
                  key = decode(this.scalar());
                  this.expect(':');
               }
               this.tokenStack.next(key);
               this.value(c == '{' ? this.pathSeparator + key : "");
               this.skipSpace();
               if (this.pos < this.json.length() && this.json.charAt(this.pos) == ',') {
                  this.pos++;
               } else {
                  this.expect(close);
                  break;
               }
            }
         }
         this.endElement(String.valueOf(close));
      } else {
         String raw = this.scalar();
         this.tokenStack.setState(2);
         this.characters(raw);
         this.check();
         this.onPathValue(this.currentPath.toString());
         this.endElement(name);
      }
      this.check();
   }

   /**
    * Reads a string, number or literal, returning its JSON text.
    */
   private String scalar() throws DataProviderException {
      int start = this.pos;
      if (this.pos < this.json.length() && this.json.charAt(this.pos) == '"') {
         this.pos++;
         while (this.pos < this.json.length() && this.json.charAt(this.pos) != '"') {
            if (this.json.charAt(this.pos) == '\\') {
               String escape = this.json.substring(this.pos + 1, Math.min(this.json.length(), this.pos + 6));
               if (!escape.matches("(?s)([\"\\\\/bfnrt]|u[0-9a-fA-F]{4}).*")) {
                  throw this.error("an escape");
               }
               this.pos += escape.charAt(0) == 'u' ? 6 : 2;
            } else {
               this.pos++;
            }
         }
         if (this.pos >= this.json.length()) {
            throw this.error("the end of the string");
         }
         this.pos++;
      } else {
         while (this.pos < this.json.length() && "+-.0123456789abcdeflnrstuEU".indexOf(this.json.charAt(this.pos)) >= 0) {
            this.pos++;
         }
         String text = this.json.substring(start, this.pos);
         if (!text.equals("true") && !text.equals("false") && !text.equals("null") && !text.matches("-?(0|[1-9][0-9]*)(\\.[0-9]+)?([eE][+-]?[0-9]+)?")) {
            this.pos = start;
            throw this.error("a value");
         }
      }
      return this.json.substring(start, this.pos);
   }

   private static String decode(String quoted) {
      StringBuilder sb = new StringBuilder();
      for (int i = 1; i < quoted.length() - 1; i++) {
         char c = quoted.charAt(i);
         if (c == '\\') {
            c = quoted.charAt(++i);
            if (c == 'u') {
               c = (char)Integer.parseInt(quoted.substring(i + 1, i + 5), 16);
               i += 4;
            } else {
               c = "\"\\/\b\f\n\r\t".charAt("\"\\/bfnrt".indexOf(c));
            }
         }
         sb.append(c);
      }
      return sb.toString();
   }

   private void expect(char c) throws DataProviderException {
      this.skipSpace();
      if (this.pos >= this.json.length() || this.json.charAt(this.pos) != c) {
         throw this.error("'" + c + "'");
      }
      this.pos++;
   }

   private void skipSpace() {
      while (this.pos < this.json.length() && Character.isWhitespace(this.json.charAt(this.pos))) {
         this.pos++;
      }
   }

   private DataProviderException error(String expected) {
      return new DataProviderException("JsonStream", "Invalid JSON at position " + this.pos + ": expected " + expected + ".");
   }

   private void check() throws DataProviderException {
      if (this.lastError instanceof DataProviderException) {
         throw (DataProviderException)this.lastError;
      } else if (this.lastError != null) {
         throw new DataProviderException("JsonStream", ErrorInfo.getMessage(this.lastError));
      }
   }

   /**
    * The open containers: each with its bracket, path, current member name, index of its current
    * item, and state (0 opened, 1 reading a member, 2 member read).
    */
   protected static final class TokenStack {
      private final ArrayList<Level> levels = new ArrayList<Level>();

      public int size() {
         return this.levels.size();
      }

      public int getIndex(int i) {
         return this.levels.get(i).index;
      }

      public String getBracket(int i) {
         return this.levels.get(i).bracket;
      }

      public int getState() {
         return this.levels.get(this.levels.size() - 1).state;
      }

      String getPath(int i) {
         return this.levels.get(i).path;
      }

      String getKey(int i) {
         return this.levels.get(i).key;
      }

      void push(String bracket, String path) {
         Level level = new Level();
         level.bracket = bracket;
         level.path = path;
         this.levels.add(level);
      }

      void pop() {
         this.levels.remove(this.levels.size() - 1);
      }

      void next(String key) {
         Level top = this.levels.get(this.levels.size() - 1);
         top.index++;
         top.key = key;
         top.state = 1;
      }

      void setState(int state) {
         if (!this.levels.isEmpty()) {
            this.levels.get(this.levels.size() - 1).state = state;
         }
      }

      private static final class Level {
         String bracket;
         String path;
         String key = "";
         int index = -1;
         int state;
      }
   }
}
