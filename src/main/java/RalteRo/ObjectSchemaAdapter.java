package RalteRo;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Takes the scripts from any object with public getSchema(String) and getSchemaNames() methods.
 */
public class ObjectSchemaAdapter extends SchemaDefinition {
   private final Object definition;

   public ObjectSchemaAdapter(Object definition) { this.definition = definition; }
   public String getSchema(String name) throws DataProviderException { return (String) call("getSchema", name); }
   public String[] getSchemaNames() throws DataProviderException { return (String[]) call("getSchemaNames"); }

   private Object call(String name, Object... args) throws DataProviderException {
      try {
         Method method = definition.getClass().getMethod(name, args.length == 0 ? new Class<?>[0] : new Class<?>[] {String.class});
         // the object's class may be an anonymous or package-private class with public methods
         method.setAccessible(true);
         return method.invoke(definition, args);
      } catch (InvocationTargetException e) {
         throw new DataProviderException("500", e.getCause().getMessage());
      } catch (ReflectiveOperationException e) {
         throw new DataProviderException("500", "The schema definition has no usable " + name + " method: " + e.getMessage());
      }
   }
}
