package RalteRo;

/**
 * Options of a query run; the select operation takes none yet, so callers pass null.
 */
public class QueryOptions {
}
