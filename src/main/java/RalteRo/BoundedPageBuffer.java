package RalteRo;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * A page buffer holding at most maxPages pages: put waits while it is full and take while it is
 * empty, each for at most the query's Timeout (no limit without one).
 */
public class BoundedPageBuffer implements PageBuffer {
   private final ArrayBlockingQueue<Page> pages;
   private final int timeoutMs;

   public BoundedPageBuffer(int maxPages, QuerySettings settings) {
      this.pages = new ArrayBlockingQueue<Page>(Math.max(1, maxPages));
      this.timeoutMs = StringUtils.toInt(settings.get("Timeout"), 0) * 1000;
   }

   @Override
   public void put(Page page) throws DataProviderException {
      try {
         if (this.timeoutMs <= 0) {
            this.pages.put(page);
         } else if (!this.pages.offer(page, this.timeoutMs, TimeUnit.MILLISECONDS)) {
            throw new DataProviderException("500", "Timed out waiting for room in the page buffer.");
         }
      } catch (InterruptedException e) {
         throw new DataProviderException("500", "Interrupted while buffering a page.");
      }
   }

   /**
    * The next page, or null when none arrives within the timeout.
    */
   @Override
   public Page take(int timeoutMs) throws DataProviderException {
      try {
         return timeoutMs <= 0 ? this.pages.take() : this.pages.poll(timeoutMs, TimeUnit.MILLISECONDS);
      } catch (InterruptedException e) {
         throw new DataProviderException("500", "Interrupted while waiting for a page.");
      }
   }

   @Override
   public void close() {
      this.pages.clear();
   }
}
