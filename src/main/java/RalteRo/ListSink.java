package RalteRo;

import java.util.ArrayList;

/**
 * The entries of a directory listing, in the order they were listed.
 */
class ListSink extends ArrayList<FileEntryImpl> {
}
