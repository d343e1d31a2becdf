package RalteRo;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * A set of operations run by name: the item's "operation" value ends with the name of a public
 * method taking the ProviderContext (the part before it is the set's prefix).
 */
public class OperationsBase implements ProviderHandler {
   @Override
   public void execute(ProviderContext context) throws DataProviderException {
      String operation = StringUtils.defaultIfNull(context.getItem().getValue("operation"), "");
      Method found = null;
      for (Method method : this.getClass().getMethods()) {
         if (method.getParameterCount() == 1 && method.getParameterTypes()[0] == ProviderContext.class && StringUtils.endsWith(operation, method.getName(), true) && (found == null || method.getName().length() > found.getName().length())) {
            found = method;
         }
      }
      if (found == null) {
         throw new DataProviderException("500", "The operation '" + operation + "' is not known.");
      }
      try {
         found.invoke(this, context);
      } catch (InvocationTargetException e) {
         if (e.getCause() instanceof DataProviderException) {
            throw (DataProviderException)e.getCause();
         }
         throw e.getCause() instanceof RuntimeException ? (RuntimeException)e.getCause() : new WrappedException((Exception)e.getCause());
      } catch (IllegalAccessException e) {
         throw new WrappedException(e);
      }
   }

   @Override
   public String getName() {
      return this.getClass().getSimpleName();
   }
}
