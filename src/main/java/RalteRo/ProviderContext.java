/*
 * Bundles one operation run's connection, script, request item and inputs with a name-to-object
 * attribute table that the run's parts read and write. run picks the code to execute from the
 * script's operation name and passes this context along, so handlers reach every shared piece
 * through it. Settings leave through getSettings and come back through saveSettings.
 */
package RalteRo;

import java.util.Hashtable;
import java.util.Map;

/**
 * One run of a script's operation: the connection, the script, the item with its values and
 * outputs, the inputs, and attributes the operation's parts share.
 */
public class ProviderContext {
   private final ConnectionSettings connection;
   private final Script script;
   private final RequestContext item;
   private final PropertyMap inputs;
   /**
    * Hashtable refuses null keys and values, so setAttribute with a null name or value throws
    * NullPointerException. getAttribute of an unset name returns null.
    */
   private final Hashtable<String, Object> attributes = new Hashtable<String, Object>();

   public ProviderContext(ConnectionSettings connection, Script script, RequestContext item, PropertyMap inputs) {
      this.connection = connection;
      this.script = script;
      this.item = item;
      this.inputs = inputs;
   }

   public ConnectionSettings getConnection() {
      return this.connection;
   }

   public Script getScript() {
      return this.script;
   }

   public RequestContext getItem() {
      return this.item;
   }

   public PropertyMap getInputs() {
      return this.inputs;
   }

   /**
    * The connection's settings under the names the core reads them by.
    */
   public PropertyMap getSettings() {
      return this.connection.getSettings();
   }

   public String getConnectionString() {
      // Appends Key='value'; for each setting whose value is non-null, in the order toMap
      // iterates. For example, Project=p1 and Token unset give "Project='p1';".
      StringBuilder sb = new StringBuilder();
      for (Map.Entry<String, String> entry : this.getSettings().toMap().entrySet()) {
         if (entry.getValue() != null) {
            sb.append(entry.getKey()).append("='").append(entry.getValue()).append("';");
         }
      }
      return sb.toString();
   }

   /**
    * Writes settings an operation changed back into the connection.
    */
   public void saveSettings(ProviderHandler handler, PropertyMap settings) {
      // Every entry the given map yields is written through the connection's setSetting, one at a
      // time.
      for (Map.Entry<String, String> entry : settings.toMap().entrySet()) {
         this.connection.setSetting(entry.getKey(), entry.getValue());
      }
   }

   public void setAttribute(String name, Object value) {
      this.attributes.put(name, value);
   }

   public Object getAttribute(String name) {
      return this.attributes.get(name);
   }

   /**
    * Runs the script's operation other than a select (which QueryExecutor runs page by page).
    */
   public void run() throws DataProviderException {
      // A null operation becomes empty so the lower-casing cannot throw, and it then falls to the
      // unknown-operation error.
      String operation = StringUtils.defaultIfNull(this.script.getOperation(), "");
      // The match ignores case because the name is lower-cased first, so every case label must
      // stay all lower case.
      switch (operation.toLowerCase()) {
         case "googlecloudstorageadoexecuteoperation":
            // The item's operationName value chooses the handler, which receives this context.
            ProcedureHandlers.create(this.item.getValue("operationName")).execute(this);
            break;
         case "googlecloudstorageadooauth":
            new GoogleAuthConfig().execute(this);
            break;
         case "googlecloudstorageadotestconnection":
            new CloudStorageClient(this.connection).testConnection();
            break;
         case "coreclearmetadatacache":
            // Either input may be absent, in which case null is passed.
            this.connection.clearScripts(this.inputs.get("CacheType"), this.inputs.get("Name"));
            break;
         case "coreinstalllicense":
            LicenseUtils.installLicense(this.inputs.get("ProductKey"), this.inputs.get("Name"), this.inputs.get("Email"), this.inputs.get("FileLocation"));
            break;
         default:
            throw new DataProviderException("500", "The operation '" + operation + "' of " + this.script.getTitle() + " is not known.");
      }
   }
}
