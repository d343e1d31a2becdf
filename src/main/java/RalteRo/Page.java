package RalteRo;

import java.util.List;

/**
 * One page of rows; more pages of the same fetch may follow it in the buffer.
 */
public class Page {
   private final List<PropertyMap> rows;
   private final boolean more;

   public Page(List<PropertyMap> rows, boolean more) {
      this.rows = rows;
      this.more = more;
   }

   public boolean hasMore() {
      return this.more;
   }

   public int getRowCount() {
      return this.rows.size();
   }

   public List<PropertyMap> getRows() {
      return this.rows;
   }
}
