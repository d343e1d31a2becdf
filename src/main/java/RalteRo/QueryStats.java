package RalteRo;

/**
 * What a query run has fetched so far.
 */
public class QueryStats {
   public int pages;
   public long rows;
}
