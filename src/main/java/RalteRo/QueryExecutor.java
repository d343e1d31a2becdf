/*
 * start must run first: it creates the client, decides from the script title whether buckets or
 * objects are listed, and pins the bucket list when a bucket filter is given. Each later fetchRows
 * issues one GET and advances pageToken, and for object tables also bucketIndex, so successive
 * calls walk every page of every bucket. finished turns true after the last page, after a
 * DataProviderException, or on close. The last fetch's rows, running page and row counts, and the
 * failure are kept for getPendingRows, getStats and getError.
 */
package RalteRo;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * Runs a table script's select operation (googlecloudstorageadoSelect) one page of the JSON API at
 * a time. Bucket tables list the project's buckets; object tables list the objects of the bucket
 * given by a filter, or of every bucket in turn. Each element of the script's repeatelementxpath
 * (or of its subrepeatelement) becomes a row, its columns read by their internal names. Each fetch
 * hands its rows to the page buffer that the query publishes in the context.
 */
class QueryExecutor {
   private final ProviderContext context;
   private final QuerySettings settings;
   private final QuerySession session;
   private final Script script;
   /**
    * Filter values pushed down from the WHERE, keyed by lower-case filter name such as bucket or
    * prefix.
    */
   private final Hashtable<String, String> filters;
   private final QueryStats stats = new QueryStats();
   /**
    * Null until start creates it.
    */
   private CloudStorageClient client;
   private boolean bucketTable;
   /**
    * Bucket names whose objects are listed. Start sets it to the single filtered bucket; otherwise
    * it is filled on the first object fetch.
    */
   private List<String> buckets;
   /**
    * Position in buckets of the bucket being paged. It advances once that bucket's pages run out.
    */
   private int bucketIndex;
   /**
    * The last response's nextPageToken, sent on the next request. Null means the current list has
    * no more pages.
    */
   private String pageToken;
   private boolean finished;
   /**
    * Replaced on each successful fetch, never appended to.
    */
   private List<PropertyMap> pendingRows = new ArrayList<PropertyMap>();
   private Exception error;

   public QueryExecutor(QueryStatement statement, QuerySettings settings, ProviderContext context, Hashtable parameters, QueryOptions options, QuerySession session, Object state, int mode) {
      this.context = context;
      this.settings = settings;
      this.session = session;
      this.script = context.getScript();
      this.filters = parameters;
   }

   public void start() {
      this.client = new CloudStorageClient(this.settings.getConnection());
      // A title starting with Bucket selects the bucket listing; any other table lists objects.
      this.bucketTable = StringUtils.startsWith(this.script.getTitle(), "Bucket", true);
      // With a bucket filter, only that bucket is paged, and fetchObjects skips listing the
      // project's buckets.
      if (!this.bucketTable && this.filters.get("bucket") != null) {
         this.buckets = new ArrayList<String>();
         this.buckets.add(this.filters.get("bucket"));
      }
   }

   public boolean hasMore() {
      return !this.finished;
   }

   /**
    * Fetches the next page of the service's list and hands its rows to the page buffer.
    */
   public List<PropertyMap> fetchRows() throws DataProviderException {
      // Once finished, no request is sent.
      if (this.finished) {
         return new ArrayList<PropertyMap>();
      }
      try {
         List<PropertyMap> rows = this.bucketTable ? this.fetchBuckets() : this.fetchObjects();
         this.pendingRows = rows;
         this.stats.pages++;
         this.stats.rows += rows.size();
         ((PageBuffer)this.context.getAttribute("QueryPageBuffer")).put(new Page(rows, false));
         return rows;
      } catch (DataProviderException e) {
         this.error = e;
         this.finished = true;
         throw e;
      }
   }

   private List<PropertyMap> fetchBuckets() throws DataProviderException {
      // The prefix filter and any page token from the previous fetch go into the query string.
      DocumentNavigator page = this.client.send("GET", this.client.bucketListUrl(this.query(this.filters.get("prefix"), false)), null, null);
      this.readPageToken(page);
      // The bucket listing ends when the response carries no nextPageToken.
      this.finished = this.pageToken == null;
      return this.rows(page);
   }

   private List<PropertyMap> fetchObjects() throws DataProviderException {
      // Walks every page of the project's bucket list once, with its own local token so that
      // pageToken, which pages objects, is left untouched. No prefix is sent here, because the
      // prefix filter applies to object names.
      if (this.buckets == null) {
         this.buckets = new ArrayList<String>();
         String token = null;
         do {
            DocumentNavigator page = this.client.send("GET", this.client.bucketListUrl(token == null ? "" : "pageToken=" + UrlEncoding.encode(token)), null, null);
            for (Object bucket : page.list("/json/items/")) {
               this.buckets.add(DocumentNavigator.text(DocumentNavigator.valueAt(bucket, "name")));
            }
            token = DocumentNavigator.text(page.get("/json/nextPageToken"));
         } while (token != null);
      }
      // A project with no buckets ends the query with an empty page.
      if (this.bucketIndex >= this.buckets.size()) {
         this.finished = true;
         return new ArrayList<PropertyMap>();
      }
      // A title containing Versions asks the service for every object version.
      boolean versions = StringUtils.contains(this.script.getTitle(), "Versions");
      // The query string follows "/o?" directly, so with no prefix, versions, ACL columns or token
      // the URL ends in "/o?".
      String url = this.client.objectUrl(this.buckets.get(this.bucketIndex), null) + "/o?" + this.query(this.filters.get("prefix"), versions);
      DocumentNavigator page = this.client.send("GET", url, null, null);
      this.readPageToken(page);
      // When a bucket has no further pages, the next fetch starts the next bucket from its first
      // page, because pageToken is now null. For example, with buckets a and b, where a has two
      // pages: fetch 1 reads a page 1, fetch 2 reads a page 2 and moves to b, and fetch 3 reads b
      // and sets finished.
      if (this.pageToken == null) {
         this.bucketIndex++;
         this.finished = this.bucketIndex >= this.buckets.size();
      }
      return this.rows(page);
   }

   /**
    * prefix, versions, projection=full where owners or ACLs are read, and the page token.
    */
   private String query(String prefix, boolean versions) {
      // Each part is written with a leading &, and the first character is dropped at the end. For
      // example, prefix logs with versions and no token gives prefix=logs&versions=true, while
      // nothing at all gives an empty string.
      StringBuilder sb = new StringBuilder();
      if (prefix != null) {
         sb.append("&prefix=").append(UrlEncoding.encode(prefix));
      }
      if (versions) {
         sb.append("&versions=true");
      }
      // A single column under acl/ or owner/ is enough; the break keeps projection=full from
      // appearing twice.
      for (Info column : this.script.getColumns()) {
         if (column.internalName != null && (column.internalName.startsWith("acl/") || column.internalName.startsWith("owner/"))) {
            sb.append("&projection=full");
            break;
         }
      }
      if (this.pageToken != null) {
         sb.append("&pageToken=").append(UrlEncoding.encode(this.pageToken));
      }
      return sb.length() == 0 ? "" : sb.substring(1);
   }

   private void readPageToken(DocumentNavigator page) {
      this.pageToken = DocumentNavigator.text(page.get("/json/nextPageToken"));
   }

   private List<PropertyMap> rows(DocumentNavigator page) {
      PropertyMap sets = this.script.getSets();
      // An empty or missing repeatelementxpath falls back to the items array of the JSON response.
      String repeat = StringUtils.defaultIfEmpty(sets.get("repeatelementxpath"), "/json/items/");
      String sub = sets.get("subrepeatelement");
      // subrepeatelement must begin with the repeat path, and subPath is the rest. For example,
      // repeat /json/items/ with sub /json/items/acl/ gives acl/. A sub shorter than repeat makes
      // substring throw.
      String subPath = sub == null ? null : sub.substring(repeat.length());
      boolean mirror = StringUtils.toBoolean(sets.get("mirrorbucket"), false);
      List<PropertyMap> rows = new ArrayList<PropertyMap>();
      for (Object item : page.list(repeat)) {
         // Without a sub path each item yields one row; with one, each element under subPath of
         // the item yields a row.
         List<Object> elements = subPath == null ? java.util.Collections.singletonList(item) : DocumentNavigator.elements(DocumentNavigator.valueAt(item, subPath));
         for (Object element : elements) {
            PropertyMap row = new PropertyMap();
            for (Info column : this.script.getColumns()) {
               Object value;
               // Lookup order: fieldName first. Then a column with no internal name, which stays
               // null unless mirrorbucket copies the item's name into the Bucket column. Then
               // internal names under subPath, read from the element relative to it. Anything else
               // is read from the item. Every column is set, possibly to null text.
               if (column.fieldName != null) {
                  value = DocumentNavigator.valueAt(item, column.fieldName);
               } else if (column.internalName == null) {
                  value = mirror && column.getName().equalsIgnoreCase("Bucket") ? DocumentNavigator.valueAt(item, "name") : null;
               } else if (subPath != null && column.internalName.startsWith(subPath)) {
                  value = DocumentNavigator.valueAt(element, column.internalName.substring(subPath.length()));
               } else {
                  value = DocumentNavigator.valueAt(item, column.internalName);
               }
               row.set(column.getName(), DocumentNavigator.text(value));
            }
            rows.add(row);
         }
      }
      return rows;
   }

   public String getQueryId() {
      return this.session.getId();
   }

   /**
    * The rows of the last fetch.
    */
   public List<PropertyMap> getPendingRows() {
      return this.pendingRows;
   }

   public QueryStats getStats() {
      return this.stats;
   }

   public Exception getError() {
      return this.error;
   }

   /**
    * Only stops further fetches: hasMore turns false and fetchRows returns empty lists.
    */
   public void close() {
      this.finished = true;
   }
}
