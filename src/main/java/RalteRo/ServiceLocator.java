package RalteRo;

import java.util.Hashtable;

/**
 * The core's shared services by their type. The field resolver answers the key columns of a table.
 */
public class ServiceLocator {
   private static final Hashtable<Class<?>, Object> services = new Hashtable<Class<?>, Object>();

   static {
      services.put(FieldResolver.class, (FieldResolver)(table, statement) -> {
         SqlList<SqlNode> keys = new SqlList<SqlNode>();
         for (Info column : table.getColumns()) {
            if (column.key) {
               keys.add(new ColumnRef(column.getName()));
            }
         }
         return keys;
      });
   }

   public static Object get(Class<?> type) {
      return services.get(type);
   }
}
