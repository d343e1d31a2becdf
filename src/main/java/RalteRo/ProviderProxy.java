package RalteRo;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;

/**
 * A dynamic proxy in front of a provider chain. Callers see the provider's own exceptions, not
 * the reflection wrapper around them.
 */
public class ProviderProxy {
   private ProviderProxy() {
   }

   public static StorageProvider wrap(StorageProvider provider) {
      return (StorageProvider)Proxy.newProxyInstance(StorageProvider.class.getClassLoader(), new Class<?>[]{StorageProvider.class}, (proxy, method, args) -> {
         try {
            return method.invoke(provider, args);
         } catch (InvocationTargetException e) {
            throw e.getCause();
         }
      });
   }
}
