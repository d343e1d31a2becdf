/*
 * Turns aggregate text into a table of rows. parse picks the temp-table, XML or JSON path from the
 * shape of the text and gathers each row as name/value pairs. It feeds those pairs through add,
 * which grows a shared list of lower-case columns. Callers then step through the rows with next
 * and read cells by the index that getColumnIndex returns.
 */
package RalteRo;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * Reads an aggregate as rows of named values. JSON is an object or an array of objects; XML is a
 * root whose child elements are the rows (or the root itself is the one row), each row's child
 * elements its values. A value that names a #TEMP table reads the rows inserted into it on the
 * connection. Column names are matched in lower case.
 */
public class AggregateReader {
   private final List<String> columns = new ArrayList<String>();
   private final List<String[]> rows = new ArrayList<String[]>();
   /**
    * Inserted rows for each temp table, keyed by the upper-case table name; null when the reader
    * was built without them, which makes any #TEMP input fail.
    */
   private final Map<String, List<List<String[]>>> tempTables;
   /**
    * Starts at -1 so that the first next() lands on row 0; hasValue and getString need an earlier
    * next() that returned true.
    */
   private int current = -1;

   public AggregateReader() {
      this(null);
   }

   public AggregateReader(Map<String, List<List<String[]>>> tempTables) {
      this.tempTables = tempTables;
   }

   /**
    * Fills and returns a new reader, not this one; this instance only supplies the temp tables.
    */
   public AggregateReader parse(AggregateInput input) throws Exception {
      AggregateReader reader = new AggregateReader();
      String text = input.getText().trim();
      if (StringUtils.toUpperCase(text).endsWith("#TEMP")) {
         List<List<String[]>> tempRows = this.tempTables == null ? null : this.tempTables.get(StringUtils.toUpperCase(text));
         if (tempRows == null) {
            throw ErrorFactory.create("500", "The temporary table '{0}' does not exist.", text);
         }
         for (List<String[]> values : tempRows) {
            reader.add(values);
         }
      } else if (text.startsWith("<")) {
         Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(text))).getDocumentElement();
         List<Element> rowElements = children(root);
         // A root with no element children, or whose first child has none, is itself the single
         // row: <row><a>1</a></row> gives one row with a=1.
         if (rowElements.isEmpty() || children(rowElements.get(0)).isEmpty()) {
            rowElements = java.util.Collections.singletonList(root);
         }
         for (Element row : rowElements) {
            List<String[]> values = new ArrayList<String[]>();
            for (Element value : children(row)) {
               values.add(new String[]{value.getTagName(), value.getTextContent()});
            }
            reader.add(values);
         }
      } else {
         DocumentNavigator json = new DocumentNavigator();
         json.load(text);
         for (Object row : json.list("/json")) {
            List<String[]> values = new ArrayList<String[]>();
            for (Object entry : ((Map)row).entrySet()) {
               values.add(new String[]{((Map.Entry)entry).getKey().toString(), DocumentNavigator.text(((Map.Entry)entry).getValue())});
            }
            reader.add(values);
         }
      }
      return reader;
   }

   private static List<Element> children(Element parent) {
      List<Element> list = new ArrayList<Element>();
      for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
         if (node instanceof Element) {
            list.add((Element)node);
         }
      }
      return list;
   }

   private void add(List<String[]> values) {
      // Sized for every known column plus every new one this row may add, so indexOf always fits.
      // Earlier rows stay shorter, which hasValue allows for. A name repeated within a row keeps
      // its last value.
      String[] row = new String[this.columns.size() + values.size()];
      for (String[] value : values) {
         String name = value[0].toLowerCase();
         if (!this.columns.contains(name)) {
            this.columns.add(name);
         }
         row[this.columns.indexOf(name)] = value[1];
      }
      this.rows.add(row);
   }

   public int getRowCount() {
      return this.rows.size();
   }

   /**
    * The index of a column, or -1 when no row has it.
    */
   public int getColumnIndex(String name) {
      return this.columns.indexOf(name.toLowerCase());
   }

   public boolean next() {
      return ++this.current < this.rows.size();
   }

   /**
    * False for a missing column (-1), for a column added after this row was read, and for an empty
    * or null cell.
    */
   public boolean hasValue(int column) {
      String[] row = this.rows.get(this.current);
      return column >= 0 && column < row.length && row[column] != null && row[column].length() > 0;
   }

   public String getString(int column) {
      return this.hasValue(column) ? this.rows.get(this.current)[column] : null;
   }
}
