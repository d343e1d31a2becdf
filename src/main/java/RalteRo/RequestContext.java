package RalteRo;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * The item an operation runs on: its input values and set attributes, objects such as the
 * connection ("connection") or a stream input, and the output rows it produces.
 */
public class RequestContext {
   private final PropertyMap values = new PropertyMap();
   private final Hashtable<String, Object> objects = new Hashtable<String, Object>();
   private PropertyMap output = new PropertyMap();
   private final List<PropertyMap> rows = new ArrayList<PropertyMap>();

   public RequestContext(ConnectionProperties connection) {
      if (connection != null) {
         this.objects.put("connection", connection);
      }
   }

   public String getValue(String name) {
      return this.values.get(name);
   }

   public String getProperty(String name) {
      return this.values.get(name);
   }

   public void setValue(String name, String value) {
      this.values.set(name, value);
   }

   public Object getObject(String name) {
      return this.objects.get(name.toLowerCase());
   }

   public void setObject(String name, Object value) {
      this.objects.put(name.toLowerCase(), value);
   }

   public void setOutput(String name, String value) {
      this.output.set(name, value);
   }

   /**
    * Ends the current output row; the next setOutput starts a new one.
    */
   public void commitRow() {
      this.rows.add(this.output);
      this.output = new PropertyMap();
   }

   public List<PropertyMap> getRows() {
      return this.rows;
   }
}
