package RalteRo;

/**
 * A column of a metadata result.
 */
class ColumnInfo extends Info {
   ColumnInfo(String name, String xsType) {
      super(name, xsType);
   }
}
