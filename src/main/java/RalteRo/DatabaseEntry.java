package RalteRo;

/**
 * A database of a catalog and the provider that lists its procedures.
 */
class DatabaseEntry {
   final String name;
   final MetadataProvider provider;

   DatabaseEntry(String name, MetadataProvider provider) {
      this.name = name;
      this.provider = provider;
   }
}
