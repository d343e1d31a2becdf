/*
 * Builds a Script from XML script text through parse, the only way to create one, and then answers
 * lookups on it. parse reads columns, inputs and outputs from the attr, input and output elements
 * under the first rsb:info element. It also reads values from rsb:set, one operation bit per
 * rsb:script method, and the first op attribute among rsb:call and then rsb:push elements. The
 * getters hand out the script's own lists and map, not copies.
 */
package RalteRo;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * A parsed table (.RSD) or procedure (.RSB) script: its columns or its input and output
 * parameters, the values it sets, the methods it offers and the operation it runs. As the provider
 * of a DML statement it tells which operations the table allows.
 */
public class Script {
   /**
    * Operation bits of supportsOperation, by the method a script offers.
    */
   public static final int SELECT = 2;
   public static final int INSERT = 4;
   public static final int UPDATE = 8;
   public static final int DELETE = 16;
   private final String name;
   private final boolean procedure;
   private String title;
   private String description = "";
   private boolean hidden;
   private final List<Info> columns = new ArrayList<Info>();
   private final List<Info> inputs = new ArrayList<Info>();
   private final List<Info> outputs = new ArrayList<Info>();
   private final PropertyMap sets = new PropertyMap();
   private String operation;
   /**
    * OR of the operation bits of every rsb:script method; it stays zero when no method is GET,
    * POST, MERGE, PUT or DELETE.
    */
   private int operations;

   private Script(String name, boolean procedure) {
      this.name = name;
      this.procedure = procedure;
   }

   /**
    * Parses a script; the name is its key without the .RSD or .RSB suffix.
    */
   public static Script parse(String name, boolean procedure, String text) throws DataProviderException {
      Script script = new Script(name, procedure);
      Element root;
      try {
         // The scripts use the xs: and other: prefixes without declaring them, so they are read
         // as plain attribute names.
         root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(text))).getDocumentElement();
      } catch (Exception e) {
         // Any parser setup or parse failure becomes a code 500 DataProviderException carrying the
         // parser's message.
         throw new DataProviderException("500", "The script of " + name + " can not be read: " + e.getMessage());
      }
      // getElementsByTagName matches the literal prefixed name at any depth, and only the first
      // match counts; without one, the title is the name, the description stays empty and no
      // columns or parameters are read.
      Element info = (Element)root.getElementsByTagName("rsb:info").item(0);
      // An info element without a title attribute gives an empty title, as getAttribute returns an
      // empty string for a missing attribute.
      script.title = info == null ? name : info.getAttribute("title");
      if (info != null) {
         // Prefers description over desc, the reverse of the order used in parameter.
         script.description = info.hasAttribute("description") ? info.getAttribute("description") : info.getAttribute("desc");
         script.hidden = "true".equalsIgnoreCase(info.getAttribute("other:ishidden")) || "true".equalsIgnoreCase(info.getAttribute("other:isinternal"));
         // Nested attr elements at any depth under info become columns, in document order.
         for (Element attr : elements(info, "attr")) {
            Info column = parameter(attr);
            column.internalName = nullIfEmpty(attr.getAttribute("other:internalname"));
            column.filterName = nullIfEmpty(attr.getAttribute("other:filtername"));
            column.fieldName = nullIfEmpty(attr.getAttribute("other:fieldname"));
            column.key = "true".equalsIgnoreCase(attr.getAttribute("key"));
            column.filterable = "true".equalsIgnoreCase(attr.getAttribute("other:filterable"));
            if (attr.hasAttribute("columnsize")) {
               // The column's current size is passed to parseInt as the fallback value.
               column.columnSize = StringUtils.parseInt(attr.getAttribute("columnsize"), column.columnSize);
            }
            script.columns.add(column);
         }
         for (Element input : elements(info, "input")) {
            Info parameter = parameter(input);
            // Trimmed, so required=" true " still counts as required.
            parameter.required = "true".equalsIgnoreCase(input.getAttribute("required").trim());
            // The lowercase default attribute wins; Default is read only when it is absent, and an
            // empty result becomes null.
            parameter.defaultValue = nullIfEmpty(input.hasAttribute("default") ? input.getAttribute("default") : input.getAttribute("Default"));
            script.inputs.add(parameter);
         }
         for (Element output : elements(info, "output")) {
            Info parameter = parameter(output);
            parameter.output = true;
            script.outputs.add(parameter);
         }
      }
      // Read from the whole document, not only from info.
      for (Element set : elements(root, "rsb:set")) {
         script.sets.set(set.getAttribute("attr"), set.getAttribute("value"));
      }
      for (Element method : elements(root, "rsb:script")) {
         // Uppercased so the method's case does not matter: method="put" sets UPDATE (8), while an
         // unlisted verb such as PATCH adds 0.
         String verb = method.getAttribute("method").toUpperCase();
         script.operations |= verb.equals("GET") ? SELECT : verb.equals("POST") ? INSERT : verb.equals("MERGE") || verb.equals("PUT") ? UPDATE : verb.equals("DELETE") ? DELETE : 0;
      }
      // All rsb:call elements are checked before any rsb:push, so a call's op wins even over a
      // push earlier in the document; the null test keeps the first op found.
      for (String tag : new String[]{"rsb:call", "rsb:push"}) {
         for (Element call : elements(root, tag)) {
            if (script.operation == null && call.hasAttribute("op")) {
               script.operation = call.getAttribute("op");
            }
         }
      }
      return script;
   }

   private static Info parameter(Element element) {
      // A missing name or xs:type attribute gives an empty string here.
      Info info = new Info(element.getAttribute("name"), element.getAttribute("xs:type"));
      info.description = element.hasAttribute("desc") ? element.getAttribute("desc") : element.getAttribute("description");
      return info;
   }

   private static String nullIfEmpty(String value) {
      return value == null || value.length() == 0 ? null : value;
   }

   private static List<Element> elements(Element parent, String tag) {
      List<Element> list = new ArrayList<Element>();
      NodeList nodes = parent.getElementsByTagName(tag);
      for (int i = 0; i < nodes.getLength(); i++) {
         list.add((Element)nodes.item(i));
      }
      return list;
   }

   public String getName() {
      return this.name;
   }

   public boolean isProcedure() {
      return this.procedure;
   }

   public String getTitle() {
      return this.title;
   }

   public String getDescription() {
      return this.description;
   }

   /**
    * Hidden and internal scripts are left out of the metadata listings.
    */
   public boolean isHidden() {
      return this.hidden;
   }

   public List<Info> getColumns() {
      return this.columns;
   }

   public List<Info> getInputs() {
      return this.inputs;
   }

   public List<Info> getOutputs() {
      return this.outputs;
   }

   /**
    * The values the script sets with rsb:set.
    */
   public PropertyMap getSets() {
      return this.sets;
   }

   public String getOperation() {
      return this.operation;
   }

   /**
    * Case-insensitive; the first match in column order wins, and the result is null when none
    * matches.
    */
   public Info findColumn(String columnName) {
      for (Info column : this.columns) {
         if (column.getName().equalsIgnoreCase(columnName)) {
            return column;
         }
      }
      return null;
   }

   /**
    * Same rule as findColumn, over the inputs.
    */
   public Info findInput(String inputName) {
      for (Info input : this.inputs) {
         if (input.getName().equalsIgnoreCase(inputName)) {
            return input;
         }
      }
      return null;
   }

   public boolean supportsOperation(int operation) {
      // True when any requested bit is set: with operations 6 (GET and POST), INSERT gives 6&4=4,
      // true, and UPDATE gives 6&8=0, false.
      return (this.operations & operation) != 0;
   }

   public boolean getBooleanOption(ProviderOption option, boolean defaultValue) {
      return StringUtils.toBoolean(this.getOption(option), defaultValue);
   }

   public String getOption(ProviderOption option) {
      // Looked up by the enum constant's name(), so the rsb:set attr must use that spelling.
      return this.sets.get(option.name());
   }

   /**
    * The scripts name no bulk operation modes.
    */
   public String getOperationMode(SelectNode query) {
      return null;
   }
}
