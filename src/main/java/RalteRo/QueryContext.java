package RalteRo;

/**
 * What a query runs with: its settings.
 */
class QueryContext {
   private final PropertyMap settings;

   QueryContext(PropertyMap settings) {
      this.settings = settings;
   }

   PropertyMap getSettings() {
      return this.settings;
   }
}
