package RalteRo;

import java.util.ArrayList;
import java.util.List;

/**
 * The databases a metadata query lists.
 */
class Catalog {
   final List<DatabaseEntry> databases = new ArrayList<DatabaseEntry>();
}
