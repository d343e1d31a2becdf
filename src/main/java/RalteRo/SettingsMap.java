/*
 * Parses a storage source URI into a source type, bucket and path, and answers named settings by
 * searching, in turn, values set on this map, the operation's inputs, the request item and the
 * connection's properties. The connection is the item's "connection" object, so without an item
 * only the first two sources are searched. A lookup takes the first non-null value it finds.
 */
package RalteRo;

import java.net.URI;

/**
 * The settings of one storage source: the source URI (scheme, bucket, path), values set on it,
 * the operation's inputs and item, and the connection's properties, looked up in that order.
 */
public class SettingsMap {
   /**
    * Wraps every provider chain in a DebugProvider when set.
    */
   public static boolean debug = false;
   /**
    * Scheme names, matched without case, each paired with the name of its StorageSourceType
    * constant; a scheme not listed here leaves the source type null.
    */
   private static final String[][] SCHEMES = new String[][]{{"gs", "GOOGLE_CLOUD_STORAGE"}, {"s3", "AMAZON_S3"}, {"azureblob", "AZURE_BLOB"}, {"azurefile", "AZURE_FILE"}, {"abfs", "ABFS"}, {"abfss", "ABFSS"}, {"adl", "ADL"}, {"sharepoint", "SHARE_POINT"}, {"sharepointrest", "SHARE_POINT_REST"}, {"gdrive", "GOOGLE_DRIVE"}, {"box", "BOX"}, {"wasabi", "WASABI"}, {"dropbox", "DROPBOX"}, {"ftp", "FTP"}, {"ftps", "FTPS"}, {"sftp", "SFTP"}, {"http", "HTTP"}, {"https", "HTTPS"}, {"file", "LOCAL_FILE"}, {"stream", "CUSTOM_STREAM"}, {"onedrive", "ONE_DRIVE"}, {"oracle", "ORACLE_CLOUD_STORAGE"}, {"s3custom", "CUSTOM_S3_SERVICE"}, {"ibmcos", "IBM_OBJECT_STORAGE"}, {"webhdfs", "WEBHDFS"}, {"webhdfss", "WEBHDFSS"}};
   private final PropertyMap values = new PropertyMap();
   private final RequestContext item;
   private final PropertyMap inputs;
   private final String uri;
   private StorageSourceType sourceType;
   private String bucket = "";
   private String path = "";

   public SettingsMap(RequestContext item, PropertyMap inputs, String uri) {
      this.item = item;
      this.inputs = inputs;
      this.uri = uri;
      // With no "://" the whole URI counts as a local path: the scheme is file, and bucket and
      // path stay empty.
      int colon = uri.indexOf("://");
      String scheme = colon < 0 ? "file" : uri.substring(0, colon);
      for (String[] known : SCHEMES) {
         if (known[0].equalsIgnoreCase(scheme)) {
            this.sourceType = StorageSourceType.valueOf(known[1]);
         }
      }
      if (colon >= 0) {
         String rest = uri.substring(colon + 3);
         int slash = rest.indexOf('/');
         this.bucket = slash < 0 ? rest : rest.substring(0, slash);
         this.path = slash < 0 ? "" : rest.substring(slash + 1);
      }
   }

   public String getUri() {
      return this.uri;
   }

   public StorageSourceType getSourceType() {
      return this.sourceType;
   }

   /**
    * The source's identity: the bucket, or for other sources the host part of the URI.
    */
   public String getId() {
      return this.bucket;
   }

   public String getBucket() {
      return this.bucket;
   }

   public String getPath() {
      return this.path;
   }

   public void set(String name, String value) {
      this.values.set(name, value);
   }

   /**
    * Stops at the first non-null value, so an empty string found early still wins over the later
    * sources.
    */
   public String getValue(String name) {
      String value = this.values.get(name);
      if (value == null && this.inputs != null) {
         value = this.inputs.get(name);
      }
      if (value == null && this.item != null) {
         value = this.item.getValue(name);
      }
      if (value == null && this.getConnection() != null) {
         try {
            value = this.getConnection().getProperty(name);
         } catch (DataProviderException e) {
            value = null;
         }
      }
      return value;
   }

   public String getValueOrDefault(String name, String defaultValue) {
      return StringUtils.defaultIfNull(this.getValue(name), defaultValue);
   }

   /**
    * Missing or non-integer values give the default: "12 " gives 12, "1.5" gives defaultValue.
    */
   public int getIntValue(String name, int defaultValue) {
      return StringUtils.parseInt(this.getValue(name), defaultValue);
   }

   /**
    * A connection property; a value set on this map wins.
    */
   public String getProperty(String name) throws DataProviderException {
      // Unlike getValue, this skips the inputs and the item and lets the connection's
      // DataProviderException through; with no connection it answers only what was set here.
      if (this.values.get(name) != null || this.getConnection() == null) {
         return this.values.get(name);
      }
      return this.getConnection().getProperty(name);
   }

   public ConnectionProperties getConnection() {
      return this.item == null ? null : (ConnectionProperties)this.item.getObject("connection");
   }

   /**
    * The connection's log, when the connection keeps one.
    */
   public LogCallback getLogCallback() {
      return this.getConnection() instanceof LogCallback ? (LogCallback)this.getConnection() : null;
   }
}
