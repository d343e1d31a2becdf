/*
 * Tokenizes an HTML or XML string in one left-to-right pass, deciding at each position whether it
 * holds markup, a character reference or a run of plain text. Each piece is reported twice: once
 * as a generic handleToken call carrying its depth, open-element path, decorated text and shifted
 * position, and once as a specific callback event. A stack of open element names supplies the
 * depth and path, and end tags are matched against it. The document's plain text is collected as
 * parsing goes and returned, and the text inside an a element with href is captured for
 * handleAnchor. Settings change only while configuring is set, and parse resets its state on each
 * call.
 */
package RalteRo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Locale;

/**
 * Reads HTML and fires a ParserCallback event for each construct. Mode 0 reads HTML (names
 * lowercased, void elements, script and style content kept as text); mode 1 reads XML (names as
 * written, only "/>" closes an empty element). A validating parser refuses unterminated markup,
 * end tags that do not close the innermost element and elements left open; otherwise unterminated
 * markup is read as text, stray end tags are dropped and an end tag closes the elements inside it.
 */
public class HtmlParser {
   /**
    * Token type codes passed to handleToken; COMMENT and DOCTYPE also go to handleEvent.
    */
   public static final int TEXT = 0;
   public static final int START_TAG = 1;
   public static final int END_TAG = 2;
   public static final int COMMENT = 3;
   public static final int DOCTYPE = 4;
   public static final int ENTITY = 5;
   /**
    * Padded with spaces so a contains check on " name " matches whole names only: "col" matches,
    * but "co" does not.
    */
   private static final String VOID_ELEMENTS = " area base br col embed hr img input link meta param source track wbr ";
   /**
    * Only these six names are decoded; any other named reference leaves its '&' to be read as
    * text.
    */
   private static final String[][] ENTITIES = new String[][]{{"amp", "&"}, {"lt", "<"}, {"gt", ">"}, {"quot", "\""}, {"apos", "'"}, {"nbsp", "\u00a0"}};
   /**
    * The settings can be changed only while this is set.
    */
   boolean configuring;
   private final ParserCallback callback;
   private boolean validating;
   private int mode;
   private String prefix = "";
   private String suffix = "";
   private int offset;
   /**
    * Names of the open elements, outermost first. Its size is the reported depth, and its names
    * joined by "/" form the reported path.
    */
   private final ArrayList<String> open = new ArrayList<String>();
   private StringBuilder text;
   /**
    * anchor holds the title and href of the open link, and anchorText collects the document text
    * read while anchor is set.
    */
   private StringBuilder anchorText;
   private String[] anchor;

   /**
    * The context is the object the events are for; the events themselves do not carry it.
    */
   HtmlParser(ParserCallback callback, Object context) {
      this.callback = callback;
   }

   void setValidating(boolean validating) {
      this.checkConfiguring();
      this.validating = validating;
   }

   void setMode(int mode) {
      this.checkConfiguring();
      this.mode = mode;
   }

   /**
    * The prefix and suffix enclose each token in the decorated text of handleToken.
    */
   void setPrefix(String prefix) {
      this.checkConfiguring();
      this.prefix = prefix;
   }

   void setSuffix(String suffix) {
      this.checkConfiguring();
      this.suffix = suffix;
   }

   /**
    * Added to every position handleToken reports, for a document that is part of a larger text.
    */
   void setOffset(int offset) {
      this.checkConfiguring();
      this.offset = offset;
   }

   private void checkConfiguring() {
      if (!this.configuring) {
         throw new ProtocolException(1, "The parser settings can only be changed while it is configured.");
      }
   }

   /**
    * Fires the events of the document and returns its text: text and entities outside markup,
    * script and style.
    */
   String parse(String html) {
      this.open.clear();
      this.text = new StringBuilder();
      this.anchor = null;
      int pos = 0;
      // Each pass consumes one construct; markup and entity return -1 when the character at pos
      // must be read as text instead.
      while (pos < html.length()) {
         int end = -1;
         if (html.charAt(pos) == '<') {
            end = this.markup(html, pos);
         } else if (html.charAt(pos) == '&') {
            end = this.entity(html, pos);
         }
         if (end < 0) {
            // A text run always takes at least one character, so a rejected '<' or '&' cannot
            // stall the loop. In "1 < 2", the run "1 " stops at '<', which is followed by a space,
            // so the next run is "< 2".
            end = pos + 1;
            while (end < html.length() && html.charAt(end) != '<' && html.charAt(end) != '&') {
               end++;
            }
            this.text(html.substring(pos, end), pos, true);
         }
         pos = end;
      }
      // Unclosed elements are an error only when validating; otherwise handleEnd still fires.
      if (this.validating && !this.open.isEmpty()) {
         throw new ProtocolException(3, "The element <" + this.open.get(this.open.size() - 1) + "> is not closed.");
      }
      this.callback.handleEnd();
      return this.text.toString();
   }

   /**
    * Returns the position after the markup at pos, or -1 when it is to be read as text.
    */
   private int markup(String html, int pos) {
      // Past the end of the input, next is treated as a space, so a trailing '<' is read as text.
      char next = pos + 1 < html.length() ? html.charAt(pos + 1) : ' ';
      if (!Character.isLetter(next) && next != '/' && next != '!') {
         return -1;
      }
      if (html.startsWith("<!--", pos)) {
         // The search starts after "<!--", so the dashes of "<!-->" do not close it.
         int end = html.indexOf("-->", pos + 4);
         if (end < 0) {
            return this.unterminated(pos);
         }
         this.event(COMMENT, html.substring(pos, end + 3), html.substring(pos + 4, end), pos);
         return end + 3;
      }
      int end = pos + 1;
      char quote = 0;
      // A '>' inside a quoted attribute value does not end the tag: <a title="x>y"> ends at its
      // last '>'.
      while (end < html.length() && (quote != 0 || html.charAt(end) != '>')) {
         char c = html.charAt(end++);
         if (quote == 0 && (c == '"' || c == '\'')) {
            quote = c;
         } else if (c == quote) {
            quote = 0;
         }
      }
      // No '>' before the end of input, including after an unbalanced quote, counts as
      // unterminated markup.
      if (end >= html.length()) {
         return this.unterminated(pos);
      }
      // Every "<!" construct other than a comment is reported as DOCTYPE, with the content between
      // "<!" and ">".
      if (next == '!') {
         this.event(DOCTYPE, html.substring(pos, end + 1), html.substring(pos + 2, end), pos);
         return end + 1;
      }
      return next == '/' ? this.endTag(html, pos, end) : this.startTag(html, pos, end);
   }

   private int unterminated(int pos) {
      if (this.validating) {
         throw new ProtocolException(1, "Unterminated markup at position " + pos + ".");
      }
      return -1;
   }

   private int startTag(String html, int pos, int end) {
      String raw = html.substring(pos, end + 1);
      int i = pos + 1;
      while (i < end && !Character.isWhitespace(html.charAt(i)) && html.charAt(i) != '/') {
         i++;
      }
      String qname = this.name(html.substring(pos + 1, i));
      // "svg:rect" gives local name "rect" and prefix "svg". With "br", indexOf returns -1, so
      // local is the whole name and the prefix is "".
      String local = qname.substring(qname.indexOf(':') + 1);
      this.token(START_TAG, raw, qname, "", pos);
      // Fires before the attributes are read, with the depth before this element is pushed, so
      // handleAttribute and handleProperty follow their start tag.
      this.callback.handleStartTag(local, qname.substring(0, Math.max(0, qname.indexOf(':'))), this.open.size(), raw);
      LinkedHashMap<String, String> attributes = new LinkedHashMap<String, String>();
      while (i < end) {
         if (Character.isWhitespace(html.charAt(i)) || html.charAt(i) == '/') {
            i++;
            continue;
         }
         int start = i;
         while (i < end && !Character.isWhitespace(html.charAt(i)) && html.charAt(i) != '=' && html.charAt(i) != '/') {
            i++;
         }
         String name = this.name(html.substring(start, i));
         while (i < end && Character.isWhitespace(html.charAt(i))) {
            i++;
         }
         String quoted = "";
         // An attribute without '=' gets an empty value: in "<input disabled>", disabled maps to
         // "".
         if (i < end && html.charAt(i) == '=') {
            i++;
            while (i < end && Character.isWhitespace(html.charAt(i))) {
               i++;
            }
            int valueStart = i;
            if (i < end && (html.charAt(i) == '"' || html.charAt(i) == '\'')) {
               i = html.indexOf(html.charAt(i), i + 1) + 1;
            } else {
               while (i < end && !Character.isWhitespace(html.charAt(i))) {
                  i++;
               }
            }
            // quoted keeps the value as written, quotes included, for handleAttribute.
            quoted = html.substring(valueStart, i);
         }
         boolean isQuoted = quoted.length() > 1 && (quoted.charAt(0) == '"' || quoted.charAt(0) == '\'');
         String value = decode(isQuoted ? quoted.substring(1, quoted.length() - 1) : quoted);
         // A repeated name keeps its last value in the map, but each occurrence fires
         // handleAttribute.
         attributes.put(name, value);
         this.callback.handleAttribute(name, quoted, value);
         if (name.equals("style")) {
            // Entries with no colon, or with the colon first, are skipped: "color: red; ;x" yields
            // only handleProperty("color", "red").
            for (String property : value.split(";")) {
               int colon = property.indexOf(':');
               if (colon > 0) {
                  this.callback.handleProperty(property.substring(0, colon).trim(), property.substring(colon + 1).trim());
               }
            }
         }
      }
      // Missing attributes are passed as "" through attribute().
      if (local.equals("link")) {
         this.callback.handleLink(attribute(attributes, "rel"), attribute(attributes, "type"), attribute(attributes, "href"), local);
      } else if (local.equals("meta")) {
         // Only the first of these kinds present is reported.
         for (String kind : new String[]{"name", "http-equiv", "property"}) {
            if (attributes.containsKey(kind)) {
               this.callback.handleMeta(kind, attributes.get(kind), attribute(attributes, "content"));
               break;
            }
         }
      } else if (local.equals("a") && attributes.containsKey("href")) {
         // A new anchor replaces any one still open, and that anchor's text is dropped.
         this.anchor = new String[]{attribute(attributes, "title"), attributes.get("href")};
         this.anchorText = new StringBuilder();
      }
      // Self-closed and HTML void elements are not pushed, so no end tag is expected for them.
      if (html.charAt(end - 1) == '/' || this.mode == 0 && VOID_ELEMENTS.contains(" " + qname + " ")) {
         return end + 1;
      }
      this.open.add(qname);
      if (this.mode == 0 && (qname.equals("script") || qname.equals("style"))) {
         // Raw text: markup inside is not read, and it is not part of the document's text.
         int close = html.toLowerCase(Locale.ROOT).indexOf("</" + qname, end + 1);
         close = close < 0 ? html.length() : close;
         if (close > end + 1) {
            this.text(html.substring(end + 1, close), end + 1, false);
         }
         // Returning close leaves the end tag to be read next as markup, which pops the element.
         return close;
      }
      return end + 1;
   }

   private int endTag(String html, int pos, int end) {
      String raw = html.substring(pos, end + 1);
      String qname = this.name(html.substring(pos + 2, end).trim());
      // lastIndexOf picks the innermost open element with this name.
      int at = this.open.lastIndexOf(qname);
      // When not validating, an end tag for no open element is dropped with no event. One that
      // matches an outer element closes everything inside it: with [div, p, b] open, "</div>" pops
      // all three and fires one handleEndTag at depth 0.
      if (at < 0 || this.validating && at != this.open.size() - 1) {
         if (this.validating) {
            throw new ProtocolException(2, "The end tag " + raw + " does not close the innermost open element.");
         }
         return end + 1;
      }
      while (this.open.size() > at) {
         this.open.remove(this.open.size() - 1);
      }
      String local = qname.substring(qname.indexOf(':') + 1);
      // This token is issued after popping, so its depth equals at.
      this.token(END_TAG, raw, qname, "", pos);
      this.callback.handleEndTag(local, qname.substring(0, Math.max(0, qname.indexOf(':'))), at, raw);
      if (local.equals("a") && this.anchor != null) {
         this.callback.handleAnchor(this.anchorText.toString(), this.anchor[0], this.anchor[1], local);
         this.anchor = null;
      }
      return end + 1;
   }

   private int entity(String html, int pos) {
      // The name runs to the next ';' anywhere later, so "& b;" gives " b", which is not a
      // reference, and the '&' becomes text.
      int semi = html.indexOf(';', pos);
      String value = semi < 0 ? null : decodeEntity(html.substring(pos + 1, semi));
      if (value == null) {
         return -1;
      }
      String raw = html.substring(pos, semi + 1);
      this.token(ENTITY, raw, raw.substring(1, raw.length() - 1), value, pos);
      this.callback.handleEntity(raw.substring(1, raw.length() - 1), raw, value);
      // The decoded value, not the raw reference, goes into the document text.
      this.addText(value);
      return semi + 1;
   }

   private void text(String raw, int pos, boolean inDocument) {
      this.token(TEXT, raw, "", raw, pos);
      this.callback.handleText(raw);
      // inDocument is false for script and style content, which is reported but not collected.
      if (inDocument) {
         this.addText(raw);
      }
   }

   private void addText(String value) {
      this.text.append(value);
      if (this.anchor != null) {
         this.anchorText.append(value);
      }
   }

   private void event(int type, String raw, String content, int pos) {
      this.token(type, raw, "", content, pos);
      this.callback.handleEvent(type, content);
   }

   private void token(int type, String raw, String name, String text, int pos) {
      // The decorated text wraps the raw text in prefix and suffix, and the position is shifted by
      // offset.
      this.callback.handleToken(type, raw, this.open.size(), String.join("/", this.open), name, text, this.prefix + raw + this.suffix, pos + this.offset);
   }

   private String name(String name) {
      // Only HTML mode lowercases names, so in XML "<Item>" is closed only by "</Item>".
      return this.mode == 0 ? name.toLowerCase(Locale.ROOT) : name;
   }

   private static String attribute(LinkedHashMap<String, String> attributes, String name) {
      return attributes.containsKey(name) ? attributes.get(name) : "";
   }

   private static String decode(String s) {
      StringBuilder sb = new StringBuilder();
      int i = 0;
      while (i < s.length()) {
         // Attribute values decode references as entity does; an undecodable '&' is copied as it
         // is.
         int semi = s.charAt(i) == '&' ? s.indexOf(';', i) : -1;
         String value = semi < 0 ? null : decodeEntity(s.substring(i + 1, semi));
         if (value == null) {
            sb.append(s.charAt(i++));
         } else {
            sb.append(value);
            i = semi + 1;
         }
      }
      return sb.toString();
   }

   /**
    * The text of a named or numeric character reference, or null when it is not one.
    */
   private static String decodeEntity(String name) {
      // A bad or out-of-range number makes parseInt or toChars throw an IllegalArgumentException,
      // which gives null: "#x41" yields "A", while "#xZZ" and "#" yield null. Named lookup is
      // case-sensitive, so "AMP" is not decoded.
      try {
         if (name.startsWith("#x") || name.startsWith("#X")) {
            return new String(Character.toChars(Integer.parseInt(name.substring(2), 16)));
         } else if (name.startsWith("#")) {
            return new String(Character.toChars(Integer.parseInt(name.substring(1))));
         }
      } catch (IllegalArgumentException e) {
         return null;
      }
      for (String[] entity : ENTITIES) {
         if (entity[0].equals(name)) {
            return entity[1];
         }
      }
      return null;
   }
}
