/*
 * Builds the rows of a stored-routine listing, one per procedure of every database in the catalog.
 * For each database, the procedure list is fetched from its provider, and then each procedure's
 * parameters. A provider failure is logged and treated as an empty list, so one database or
 * routine cannot stop the listing. A single parameter builder is reused: it is reloaded with a
 * routine's name and parameters right before that routine's row is made. Apart from the database,
 * name, parameter list and description, the row columns hold fixed values. The rows are returned
 * as an in-memory result set over the given columns.
 */
package RalteRo;

import java.util.ArrayList;
import java.util.List;

final class RoutineListing extends MetaQueryBase {
   /**
    * Shared across routines; its contents are only valid for the routine whose row is being built.
    */
   private final ParamListBuilder paramBuilder = new ParamListBuilder();

   public RoutineListing(Catalog entities, ColumnInfo[] columns) throws Exception {
      super(entities, columns);
   }

   @Override
   public ResultCursor listRoutines() throws Exception {
      List routines = new ArrayList();

      for(DatabaseEntry dbc : this.getCatalog().databases) {
         // Starts empty so that a failed lookup below yields no routines for this database instead
         // of a null loop.
         ProcedureInfo[] procedures = new ProcedureInfo[0];

         try {
            procedures = dbc.provider.getProcedures(null, null);
         } catch (Exception e) {
            if (this.logger != null) {
               this.logger.log(0, this.logCategory, StringUtils.errorMessage(e));
            }
         }

         for(ProcedureInfo routine : procedures) {
            // Empty on failure, so the routine still gets a row, just with no parameters listed.
            ProcedureParameter[] parameters = new ProcedureParameter[0];

            try {
               parameters = dbc.provider.getProcedureParameters(null, null, routine.getName());
            } catch (Exception e) {
               if (this.logger != null) {
                  this.logger.log(0, this.logCategory, StringUtils.errorMessage(e));
               }
            }

            // Both setters must run before routineRow, because build() reads the builder's current
            // state.
            this.paramBuilder.setProcedure(routine.getName());
            this.paramBuilder.setParameters(parameters);
            routines.add(this.routineRow(dbc, routine, this.paramBuilder));
         }
      }

      return new ListResultSet(this.columns, routines, this.settings);
   }

   /**
    * Only db name, routine name, parameter text and description vary between rows. The created and
    * modified columns are both formatted from clock with the same pattern.
    */
   private NamedRow routineRow(DatabaseEntry db, ProcedureInfo routine, ParamListBuilder parameters) throws DataProviderException {
      NamedRow row = RowFactory.create();
      row.put("db", db.name);
      row.put("name", routine.getName());
      row.put("type", "PROCEDURE");
      row.put("specific_name", routine.getName());
      row.put("language", "SQL");
      row.put("sql_data_access", "READS_SQL_DATA");
      row.put("is_deterministic", "NO");
      row.put("security_type", "DEFINER");
      row.put("param_list", parameters.build());
      row.put("body", "BEGIN \r\n END");
      row.put("definer", "admin@localhost");
      row.put("created", clock.format("yyyy-MM-dd HH:mm:ss"));
      row.put("modified", clock.format("yyyy-MM-dd HH:mm:ss"));
      row.put("returns", "");
      row.put("body_utf8", "BEGIN \r\n END");
      row.put("sql_mode", "STRICT_TRANS_TABLES,NO_AUTO_CREATE_USER,NO_ENGINE_SUBSTITUTION");
      row.put("comment", routine.getDescription());
      row.put("character_set_client", "utf8");
      row.put("collation_connection", "utf8_general_ci");
      row.put("database_collation", "utf8_general_ci");
      return row;
   }
}
