package RalteRo;

import java.util.Date;

/**
 * A metadata query over a catalog, giving its rows in the given columns.
 */
abstract class MetaQueryBase {
   private final Catalog catalog;
   protected final ColumnInfo[] columns;
   /**
    * Where failures are logged; none by default.
    */
   protected LoggerBase logger;
   protected LogCategory logCategory = LogCategory.META;
   protected final PropertyMap settings = new PropertyMap();
   /**
    * The time of the query, which rows may show.
    */
   protected final Clock clock = new Clock();

   MetaQueryBase(Catalog catalog, ColumnInfo[] columns) {
      this.catalog = catalog;
      this.columns = columns;
   }

   Catalog getCatalog() {
      return this.catalog;
   }

   public abstract ResultCursor listRoutines() throws Exception;

   static final class Clock {
      private final Date time = new Date();

      String format(String pattern) {
         return StringUtils.formatDate(this.time, pattern);
      }
   }
}
