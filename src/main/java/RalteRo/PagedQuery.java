package RalteRo;

import java.util.List;

/**
 * A query whose rows are read page by page.
 */
public interface PagedQuery {
   Page getCurrentPage() throws DataProviderException;

   void close() throws Exception;

   boolean nextPage() throws Exception;

   String getQueryId() throws Exception;

   List<PropertyMap> getRows() throws Exception;

   List<PropertyMap> getPendingRows() throws Exception;

   QueryStats getStats() throws Exception;

   Exception getError();
}
