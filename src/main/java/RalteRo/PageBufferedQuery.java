/*
 * Pages through a query run by a QueryExecutor, taking finished pages from a bounded PageBuffer
 * that the constructor also stores on the context under QueryPageBuffer. nextPage is the driver:
 * it asks the executor for more rows only when the previous page did not report more, then takes
 * the next page from the buffer and adds its rows to a total logged at close. getRows reads the
 * page that nextPage took. Stats, errors, pending rows and the query id come straight from the
 * executor.
 */
package RalteRo;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

class PageBufferedQuery implements PagedQuery {
   private boolean firstPage;
   private PageBuffer pageBuffer;
   private QueryExecutor queryExecutor;
   private int timeoutMs;
   private Page currentPage;
   private QuerySettings settings;
   private QuerySession session;
   private long startTime;
   private long rowsFetched;
   public final String name = "QueryPageBuffer";

   public PageBufferedQuery(QueryStatement statement, QuerySettings settings, ProviderContext context, Hashtable parameters, QueryOptions options, QuerySession session, Object state, int mode) throws DataProviderException {
      this.settings = settings;
      this.queryExecutor = new QueryExecutor(statement, settings, context, parameters, options, session, state, mode);
      // The buffer holds at most PageBufferMaxPages pages, or 15 when that setting is unset.
      int maxPages = settings.getInt(SettingKey.PageBufferMaxPages, 15);
      this.pageBuffer = new BoundedPageBuffer(maxPages, settings);
      this.firstPage = true;
      // The executor is started here in the constructor, before the first nextPage call.
      this.queryExecutor.start();
      this.session = session;
      this.startTime = System.currentTimeMillis();
      String timeout = settings.get("Timeout");
      if (!StringUtils.isNullOrEmpty(timeout)) {
         // The setting is in seconds, so "30" gives 30000 ms. A value that parses to zero or less
         // becomes -1. With no Timeout setting, timeoutMs stays at 0.
         this.timeoutMs = StringUtils.parseInt(timeout, -1) * 1000;
         if (this.timeoutMs <= 0) {
            this.timeoutMs = -1;
         }
      }

      context.setAttribute("QueryPageBuffer", this.pageBuffer);
   }

   @Override
   public Page getCurrentPage() throws DataProviderException {
      return this.currentPage;
   }

   @Override
   public void close() throws Exception {
      // Logs the total rows over all pages against the construction time, then closes the executor
      // before the buffer.
      Status.logQueryClosed(this.settings, this.session.getId(), 0, this.rowsFetched, this.startTime);
      this.queryExecutor.close();
      this.pageBuffer.close();
   }

   @Override
   public boolean nextPage() throws Exception {
      boolean pageContinues = false;
      // The first call skips this check and always asks the executor for rows.
      if (!this.firstPage) {
         if (this.currentPage != null) {
            // When the previous page has more, the fetch below is skipped and the next page is
            // taken from the buffer alone.
            pageContinues = this.currentPage.hasMore();
            this.currentPage = null;
         }

         if (!pageContinues && !this.queryExecutor.hasMore()) {
            return false;
         }
      }

      this.firstPage = false;
      long fetchStart = System.currentTimeMillis();
      if (!pageContinues) {
         this.queryExecutor.fetchRows();
      }

      // The result may be null. nextPage then returns false and counts no rows.
      this.currentPage = this.pageBuffer.take(this.timeoutMs);
      if (this.currentPage != null) {
         String queryId = this.getQueryId();
         this.rowsFetched += this.currentPage.getRowCount();
         this.logPage(queryId, this.currentPage.getRowCount(), fetchStart);
      }

      return this.currentPage != null;
   }

   @Override
   public String getQueryId() throws Exception {
      return this.queryExecutor.getQueryId();
   }

   @Override
   public List<PropertyMap> getRows() throws Exception {
      // The rows of the page that nextPage took; reading them fetches nothing.
      return this.currentPage == null ? new ArrayList<PropertyMap>() : this.currentPage.getRows();
   }

   @Override
   public List<PropertyMap> getPendingRows() throws Exception {
      return this.queryExecutor.getPendingRows();
   }

   @Override
   public QueryStats getStats() throws Exception {
      return this.queryExecutor.getStats();
   }

   @Override
   public Exception getError() {
      return this.queryExecutor.getError();
   }

   private void logPage(String queryId, int rowCount, long fetchStart) {
      Status.logPageFetched(this.settings, queryId, rowCount, fetchStart);
   }
}
