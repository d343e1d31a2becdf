package RalteRo;

/**
 * The events HtmlParser fires while it reads a document, in document order.
 */
public interface ParserCallback {
   /**
    * A start tag: its local name, its namespace prefix ("" for none), its depth (0 for a top-level
    * element) and the tag as written.
    */
   void handleStartTag(String name, String prefix, int depth, String raw);

   /**
    * An attribute of the last start tag: its name, its value as written (quotes included) and its
    * value unquoted with entities decoded.
    */
   void handleAttribute(String name, String quotedValue, String value);

   /**
    * The end of the document.
    */
   void handleEnd();

   /**
    * An end tag, with the same arguments as handleStartTag.
    */
   void handleEndTag(String name, String prefix, int depth, String raw);

   /**
    * A comment or a declaration such as DOCTYPE (HtmlParser.COMMENT or DOCTYPE) and its text.
    */
   void handleEvent(int type, String text);

   /**
    * One property of a style attribute, e.g. "color" and "red".
    */
   void handleProperty(String name, String value);

   /**
    * A link element: its rel, type and href, and the tag name.
    */
   void handleLink(String rel, String type, String href, String tagName);

   /**
    * A character reference: its name ("amp", "#38"), as written ("&amp;"), and its decoded text.
    */
   void handleEntity(String name, String raw, String value);

   /**
    * A meta element: the attribute that names it ("name", "http-equiv" or "property"), the name,
    * and its content.
    */
   void handleMeta(String attribute, String name, String content);

   /**
    * Text between tags, as written.
    */
   void handleText(String text);

   /**
    * An anchor, fired at its end tag: its text, title and href, and the tag name.
    */
   void handleAnchor(String label, String title, String href, String tagName);

   /**
    * Every token: its type (HtmlParser.TEXT ... ENTITY), the token as written, its depth, the open
    * elements around it ("html/body"), the tag or entity name ("" for text), its text (decoded for
    * text and entities, the content for comments), the token between the parser's prefix and
    * suffix, and its position in the document plus the parser's offset.
    */
   void handleToken(int type, String raw, int depth, String parents, String name, String text, String decorated, int position);
}
