/*
 * Tests RoutineListing and ResultRowSet. RoutineListing walks every database in a Catalog, asks
 * each MetadataProvider for procedures and their parameters, and yields one row per procedure.
 * ResultRowSet loads rows from a result set into typed values and answers whether a RecordKey is
 * among them.
 */
package RalteRo;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.sql.Timestamp;
import java.time.Instant;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class RoutineListingTest {
   @Test
   public void listsEachProcedureWithItsParameters() throws Exception {
      // This provider lists one procedure but throws when its parameters are asked for.
      MetadataProvider broken = new MetadataProvider() {
         public ProcedureInfo[] getProcedures(String catalog, String pattern) {
            return new ProcedureInfo[]{new ProcedureInfo("Broken", "")};
         }

         public ProcedureParameter[] getProcedureParameters(String catalog, String pattern, String procedure) throws Exception {
            throw new Exception("no script");
         }
      };
      Catalog catalog = new Catalog();
      catalog.databases.add(new DatabaseEntry("GoogleCloudStorage", new ConnectionSettings(new java.util.Properties())));
      catalog.databases.add(new DatabaseEntry("Other", broken));
      // The four columns are read back by position: 0 database, 1 procedure name, 2 parameter
      // list, 3 comment.
      RoutineListing listing = new RoutineListing(catalog, new ColumnInfo[]{new ColumnInfo("db", null), new ColumnInfo("name", null), new ColumnInfo("param_list", null), new ColumnInfo("comment", null)});
      File file = File.createTempFile("log", ".txt");
      listing.logger = new LoggerBase(null);
      // The log file must be set before listRoutines so that the provider failure is recorded in
      // it.
      listing.logger.setLogFile(file.getPath());
      ResultCursor rows = listing.listRoutines();
      StringBuilder sb = new StringBuilder();
      while (rows.next()) {
         sb.append(rows.getValue(0)).append('|').append(rows.getValue(1)).append('|').append(rows.getValue(2)).append('|').append(rows.getValue(3)).append('\n');
      }
      // The parameter list is written as "direction name type" entries joined by ", ".
      assertTrue(sb.toString(), sb.toString().startsWith("GoogleCloudStorage|CopyObject|IN BucketSource VARCHAR, IN ObjectSource VARCHAR, IN BucketDestination VARCHAR, IN ObjectDestination VARCHAR, OUT Success VARCHAR|"));
      // 12 rows in all: the broken provider adds one, so the GoogleCloudStorage settings add the
      // other 11.
      assertEquals(12, sb.toString().split("\n").length);
      // A failure to read parameters is logged, and the procedure is still listed with empty
      // parameter and comment fields.
      assertTrue(sb.toString().endsWith("Other|Broken||\n"));
      List<String> log = Files.readAllLines(file.toPath());
      file.delete();
      // That failure is the only log line, tagged [META] with the exception message.
      assertTrue(log.toString(), log.size() == 1 && log.get(0).endsWith("[META] no script"));
   }

   @Test
   public void resultRowSetLoadsTypedRowsAndAcceptsOnlyItsKeys() throws Exception {
      NamedRow row = RowFactory.create();
      row.put("n", "5");
      row.put("at", "2024-01-02T03:04:05Z");
      ResultRowSet set = new ResultRowSet(new QueryContext(new PropertyMap()));
      // Column types drive conversion: "5" becomes the integer 5 and the ISO text becomes a
      // Timestamp.
      set.loadRows(new ListResultSet(new ColumnInfo[]{new ColumnInfo("n", "integer"), new ColumnInfo("at", "datetime")}, Arrays.asList(row), null), new QueryContext(new PropertyMap()));
      Timestamp at = Timestamp.from(Instant.parse("2024-01-02T03:04:05Z"));
      assertTrue(set.accepts(new RecordKey(Arrays.<Object>asList(5, at))));
      // Keys are compared by typed value, so the string "5" does not match the loaded integer 5.
      assertFalse(set.accepts(new RecordKey(Arrays.<Object>asList("5", at))));
   }
}
