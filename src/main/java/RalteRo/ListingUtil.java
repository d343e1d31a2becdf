package RalteRo;

/**
 * Makes the sinks that directory listings are collected in.
 */
class ListingUtil {
   /**
    * One sink per listing; every source's entries are collected the same way.
    */
   static ListSink createListSink(SettingsMap settings) {
      return new ListSink();
   }
}
