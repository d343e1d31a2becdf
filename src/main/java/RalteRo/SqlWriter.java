/*
 * Builds SQL text in one buffer. visit appends a DELETE statement for a node, and formatTable
 * renders catalog.schema.name with each present part bracket-quoted. getResult returns everything
 * appended so far, so a second visit on the same writer appends to the first.
 */
package RalteRo;

/**
 * Writes statement nodes back as SQL text, names quoted with brackets.
 */
public class SqlWriter {
   private final StringBuilder result = new StringBuilder();

   public static SqlWriter create() {
      return new SqlWriter();
   }

   /**
    * DELETE FROM t WHERE the source's columns match a row of the source query.
    */
   public void visit(DeleteNode node) {
      this.result.append("DELETE FROM ").append(this.formatTable(node.getTable()));
      if (node.getSource() != null) {
         StringBuilder columns = new StringBuilder();
         for (Object column : node.getSource().getColumns()) {
            columns.append(columns.length() == 0 ? "" : ", ").append(quote(((ColumnRef)column).getName()));
         }
         // Example: source columns a and b over table s give WHERE ([a], [b]) IN (SELECT [a], [b]
         // FROM [s]).
         this.result.append(" WHERE (").append(columns).append(") IN (SELECT ").append(columns).append(" FROM ").append(this.formatTable(node.getSource().getTable())).append(")");
      }
   }

   public String getResult() {
      return this.result.toString();
   }

   public String formatTable(TableRef table) {
      StringBuilder sb = new StringBuilder();
      if (!StringUtils.isNullOrEmpty(table.getCatalog())) {
         sb.append(quote(table.getCatalog())).append(".");
      }
      if (!StringUtils.isNullOrEmpty(table.getSchema())) {
         sb.append(quote(table.getSchema())).append(".");
      }
      return sb.append(quote(table.getName())).toString();
   }

   private static String quote(String name) {
      // A ] inside a name is doubled, so a]b becomes [a]]b].
      return "[" + name.replace("]", "]]") + "]";
   }
}
