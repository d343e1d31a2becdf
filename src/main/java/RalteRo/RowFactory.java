package RalteRo;

/**
 * Makes the rows of metadata results.
 */
class RowFactory {
   static NamedRow create() {
      return new NamedRow();
   }
}
