/*
 * Answers JDBC metadata queries for a read-only source whose tables and procedures are the
 * connection's scripts, under one fixed catalog and schema. Listing methods gather matching
 * scripts through scripts, which applies the LIKE matcher to catalog, schema and name, then build
 * rows whose values line up position by position with a header list. The result method turns that
 * list into typed columns and wraps the rows in a result set from the connection's factory.
 * Queries with nothing to report return empty result sets that still carry headers. The remaining
 * methods give fixed capability answers: forward-only, read-only, no transactions, with stored
 * procedures and named parameters supported.
 */
package RalteRo;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.RowIdLifetime;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Describes the driver and lists the tables and procedures of the connection's scripts. Names
 * are matched by LIKE patterns, case-insensitively; a null pattern matches all.
 */
public abstract class AbstractDatabaseMetaData implements DatabaseMetaData {
   /**
    * Every row reports these fixed names, and catalog and schema patterns are matched against
    * them.
    */
   private static final String CATALOG = ResultSetSchema.CATALOG, SCHEMA = ResultSetSchema.SCHEMA;
   /**
    * Headers shared by the three key-relationship queries, which return no rows.
    */
   private static final String[] KEYS = {"PKTABLE_CAT", "PKTABLE_SCHEM", "PKTABLE_NAME", "PKCOLUMN_NAME", "FKTABLE_CAT", "FKTABLE_SCHEM", "FKTABLE_NAME", "FKCOLUMN_NAME", "KEY_SEQ"};
   /**
    * Supplies the settings, scripts and result-set factory for every query.
    */
   protected final AbstractConnection connection;

   public AbstractDatabaseMetaData(AbstractConnection connection) { this.connection = connection; }

   /**
    * % matches any run of characters, _ one character, and \ makes the next one literal.
    */
   static boolean like(String pattern, String value) {
      // A null pattern matches everything, while a null value matches no pattern.
      if (pattern == null) return true;
      StringBuilder regex = new StringBuilder();
      for (int i = 0; i < pattern.length(); i++) {
         char c = pattern.charAt(i);
         // The escaped character is quoted on its own, so a backslash before _ or % makes it match
         // only itself; a backslash at the very end has no next character and falls to the last
         // branch as a literal backslash.
         if (c == '\\' && i + 1 < pattern.length()) regex.append(Pattern.quote(String.valueOf(pattern.charAt(++i))));
         else if (c == '%') regex.append(".*");
         else if (c == '_') regex.append('.');
         else regex.append(Pattern.quote(String.valueOf(c)));
      }
      // CASE_INSENSITIVE ignores case, DOTALL lets % and _ cover line breaks, and matches() needs
      // the whole value to match. For example, ab% matches ABC but not xab, and a_c matches abc
      // but not ac. The pattern is recompiled on every call.
      return value != null && Pattern.compile(regex.toString(), Pattern.CASE_INSENSITIVE | Pattern.DOTALL).matcher(value).matches();
   }

   /**
    * Result columns from NAME or NAME:xstype.
    */
   private static Info[] columns(String... names) {
      // Each name is split at colons: DATA_TYPE:int gives column DATA_TYPE of type int, REMARKS
      // gives a string column, and any text after a second colon is dropped.
      Info[] columns = new Info[names.length];
      for (int i = 0; i < names.length; i++) {
         String[] parts = names[i].split(":");
         columns[i] = new Info(parts[0], parts.length > 1 ? parts[1] : "string");
      }
      return columns;
   }

   private ResultSet result(String name, List<Object[]> rows, String... columns) throws SQLException {
      // The rows go into data with the built columns and a schema named for the query, then
      // through the connection's factory.
      return connection.factory().createResultSet(new ResultSetData(columns(columns), rows, new ResultSetSchema(name, false)), connection);
   }

   /**
    * Same as result with no rows, so only the headers are returned.
    */
   private ResultSet empty(String name, String... columns) throws SQLException { return result(name, new ArrayList<Object[]>(), columns); }

   private List<Script> scripts(String catalog, String schemaPattern, String namePattern, boolean procedures) throws SQLException {
      List<Script> scripts = new ArrayList<Script>();
      // When the catalog or schema pattern does not match the fixed names, no scripts are read at
      // all.
      if (!like(catalog, CATALOG) || !like(schemaPattern, SCHEMA)) return scripts;
      try {
         // The procedures flag chooses which kind of script the settings return; titles are then
         // filtered by the name pattern.
         for (Script script : connection.getSettings().getScripts(procedures)) {
            if (like(namePattern, script.getTitle())) scripts.add(script);
         }
      } catch (DataProviderException e) {
         // Provider failures become SQLException, so callers see only the declared exception.
         throw ExceptionUtils.toSqlException(e);
      }
      return scripts;
   }

   public ResultSet getTables(String catalog, String schemaPattern, String tableNamePattern, String[] types) throws SQLException {
      List<Object[]> rows = new ArrayList<Object[]>();
      // A null types array asks for every type; otherwise rows are produced only when TABLE, the
      // only type listed, is among those requested.
      if (types == null || StringUtils.contains(types, "TABLE", true)) {
         for (Script script : scripts(catalog, schemaPattern, tableNamePattern, false)) {
            // Ten values, one per header below; the type-related columns are left null.
            rows.add(new Object[] {CATALOG, SCHEMA, script.getTitle(), "TABLE", script.getDescription(), null, null, null, null, null});
         }
      }
      return result("sys_tables", rows, "TABLE_CAT", "TABLE_SCHEM", "TABLE_NAME", "TABLE_TYPE", "REMARKS", "TYPE_CAT", "TYPE_SCHEM", "TYPE_NAME", "SELF_REFERENCING_COL_NAME", "REF_GENERATION");
   }

   public ResultSet getColumns(String catalog, String schemaPattern, String tableNamePattern, String columnNamePattern) throws SQLException {
      List<Object[]> rows = new ArrayList<Object[]>();
      for (Script script : scripts(catalog, schemaPattern, tableNamePattern, false)) {
         // position counts every column of the script, including ones the pattern skips, so
         // ORDINAL_POSITION keeps the column's real place: with columns a, b, c and pattern c, the
         // row gets 3.
         int position = 0;
         for (Info column : script.getColumns()) {
            position++;
            if (!like(columnNamePattern, column.getName())) continue;
            int type = column.getDataType();
            // Values must line up one for one with the 24 headers below; key columns report no
            // nulls and IS_NULLABLE NO, the rest nullable and YES, and NUM_PREC_RADIX is fixed at
            // 10.
            rows.add(new Object[] {CATALOG, SCHEMA, script.getTitle(), column.getName(), type, CoreResultSetMetaData.typeName(type), column.columnSize, null, null, 10,
               column.key ? columnNoNulls : columnNullable, column.description, null, null, null, null, position, column.key ? "NO" : "YES", null, null, null, null, "NO", "NO"});
         }
      }
      // The :int suffix gives numeric columns an int type; all others are strings.
      return result("sys_tablecolumns", rows, "TABLE_CAT", "TABLE_SCHEM", "TABLE_NAME", "COLUMN_NAME", "DATA_TYPE:int", "TYPE_NAME", "COLUMN_SIZE:int", "BUFFER_LENGTH:int", "DECIMAL_DIGITS:int", "NUM_PREC_RADIX:int",
         "NULLABLE:int", "REMARKS", "COLUMN_DEF", "SQL_DATA_TYPE:int", "SQL_DATETIME_SUB:int", "CHAR_OCTET_LENGTH:int", "ORDINAL_POSITION:int", "IS_NULLABLE", "SCOPE_CATALOG", "SCOPE_SCHEMA", "SCOPE_TABLE", "SOURCE_DATA_TYPE:int", "IS_AUTOINCREMENT", "IS_GENERATEDCOLUMN");
   }

   public ResultSet getProcedures(String catalog, String schemaPattern, String procedureNamePattern) throws SQLException {
      List<Object[]> rows = new ArrayList<Object[]>();
      for (Script script : scripts(catalog, schemaPattern, procedureNamePattern, true)) {
         // Each procedure is reported as returning a result, with its title also used as
         // SPECIFIC_NAME.
         rows.add(new Object[] {CATALOG, SCHEMA, script.getTitle(), null, null, null, script.getDescription(), procedureReturnsResult, script.getTitle()});
      }
      return result("sys_procedures", rows, "PROCEDURE_CAT", "PROCEDURE_SCHEM", "PROCEDURE_NAME", "RESERVED1", "RESERVED2", "RESERVED3", "REMARKS", "PROCEDURE_TYPE:int", "SPECIFIC_NAME");
   }

   /**
    * The inputs of each procedure, then its outputs.
    */
   public ResultSet getProcedureColumns(String catalog, String schemaPattern, String procedureNamePattern, String columnNamePattern) throws SQLException {
      List<Object[]> rows = new ArrayList<Object[]>();
      for (Script script : scripts(catalog, schemaPattern, procedureNamePattern, true)) {
         // Inputs come first, so inputs and outputs share one position sequence: with two inputs
         // and one output, the output gets ORDINAL_POSITION 3.
         List<Info> parameters = new ArrayList<Info>(script.getInputs());
         parameters.addAll(script.getOutputs());
         int position = 0;
         for (Info parameter : parameters) {
            position++;
            if (!like(columnNamePattern, parameter.getName())) continue;
            int type = parameter.getDataType();
            // COLUMN_TYPE is Out for output parameters and In otherwise; columnSize fills both
            // PRECISION and LENGTH, and required parameters report no nulls. The twenty values
            // match the twenty headers below.
            rows.add(new Object[] {CATALOG, SCHEMA, script.getTitle(), parameter.getName(), parameter.output ? procedureColumnOut : procedureColumnIn, type, CoreResultSetMetaData.typeName(type), parameter.columnSize, parameter.columnSize, null, 10,
               parameter.required ? procedureNoNulls : procedureNullable, parameter.description, parameter.defaultValue, null, null, null, position, parameter.required ? "NO" : "YES", script.getTitle()});
         }
      }
      return result("sys_procedureparameters", rows, "PROCEDURE_CAT", "PROCEDURE_SCHEM", "PROCEDURE_NAME", "COLUMN_NAME", "COLUMN_TYPE:int", "DATA_TYPE:int", "TYPE_NAME", "PRECISION:int", "LENGTH:int", "SCALE:int", "RADIX:int",
         "NULLABLE:int", "REMARKS", "COLUMN_DEF", "SQL_DATA_TYPE:int", "SQL_DATETIME_SUB:int", "CHAR_OCTET_LENGTH:int", "ORDINAL_POSITION:int", "IS_NULLABLE", "SPECIFIC_NAME");
   }

   public ResultSet getPrimaryKeys(String catalog, String schema, String table) throws SQLException {
      List<Object[]> rows = new ArrayList<Object[]>();
      // The table argument goes through the LIKE matcher, so wildcards in it take effect.
      for (Script script : scripts(catalog, schema, table, false)) {
         int sequence = 0;
         for (Info column : script.getColumns()) {
            // KEY_SEQ counts key columns only and restarts at 1 for each script: with key columns
            // id and code around a non-key column, they get 1 and 2.
            if (column.key) rows.add(new Object[] {CATALOG, SCHEMA, script.getTitle(), column.getName(), ++sequence, null});
         }
      }
      return result("sys_keycolumns", rows, "TABLE_CAT", "TABLE_SCHEM", "TABLE_NAME", "COLUMN_NAME", "KEY_SEQ:int", "PK_NAME");
   }

   public ResultSet getSchemas() throws SQLException { return getSchemas(null, null); }
   public ResultSet getSchemas(String catalog, String schemaPattern) throws SQLException {
      List<Object[]> rows = new ArrayList<Object[]>();
      // One row when both patterns match the fixed names, else none; the schema comes before its
      // catalog, as the headers require.
      if (like(catalog, CATALOG) && like(schemaPattern, SCHEMA)) rows.add(new Object[] {SCHEMA, CATALOG});
      return result("sys_schemas", rows, "TABLE_SCHEM", "TABLE_CATALOG");
   }
   public ResultSet getCatalogs() throws SQLException {
      List<Object[]> rows = new ArrayList<Object[]>();
      // The single fixed catalog is always listed, with no filter.
      rows.add(new Object[] {CATALOG});
      return result("sys_catalogs", rows, "TABLE_CAT");
   }
   public ResultSet getTableTypes() throws SQLException {
      List<Object[]> rows = new ArrayList<Object[]>();
      rows.add(new Object[] {"TABLE"});
      return result("sys_tabletypes", rows, "TABLE_TYPE");
   }

   /**
    * Privileges, keys, indexes, types and functions have nothing to report: each returns an empty
    * result with fixed headers and an empty result name.
    */
   public ResultSet getColumnPrivileges(String catalog, String schema, String table, String columnNamePattern) throws SQLException { return empty("", "TABLE_CAT", "TABLE_SCHEM", "TABLE_NAME", "COLUMN_NAME", "GRANTOR", "GRANTEE", "PRIVILEGE", "IS_GRANTABLE"); }
   public ResultSet getTablePrivileges(String catalog, String schemaPattern, String tableNamePattern) throws SQLException { return empty("", "TABLE_CAT", "TABLE_SCHEM", "TABLE_NAME", "GRANTOR", "GRANTEE", "PRIVILEGE", "IS_GRANTABLE"); }
   public ResultSet getBestRowIdentifier(String catalog, String schema, String table, int scope, boolean nullable) throws SQLException { return empty("", "SCOPE", "COLUMN_NAME", "DATA_TYPE", "TYPE_NAME"); }
   public ResultSet getVersionColumns(String catalog, String schema, String table) throws SQLException { return empty("", "SCOPE", "COLUMN_NAME", "DATA_TYPE", "TYPE_NAME"); }
   public ResultSet getImportedKeys(String catalog, String schema, String table) throws SQLException { return empty("", KEYS); }
   public ResultSet getExportedKeys(String catalog, String schema, String table) throws SQLException { return empty("", KEYS); }
   public ResultSet getCrossReference(String parentCatalog, String parentSchema, String parentTable, String foreignCatalog, String foreignSchema, String foreignTable) throws SQLException { return empty("", KEYS); }
   public ResultSet getTypeInfo() throws SQLException { return empty("", "TYPE_NAME", "DATA_TYPE", "PRECISION"); }
   public ResultSet getIndexInfo(String catalog, String schema, String table, boolean unique, boolean approximate) throws SQLException { return empty("", "TABLE_CAT", "TABLE_SCHEM", "TABLE_NAME", "NON_UNIQUE", "INDEX_NAME", "COLUMN_NAME"); }
   public ResultSet getUDTs(String catalog, String schemaPattern, String typeNamePattern, int[] types) throws SQLException { return empty("", "TYPE_CAT", "TYPE_SCHEM", "TYPE_NAME", "CLASS_NAME", "DATA_TYPE"); }
   public ResultSet getSuperTypes(String catalog, String schemaPattern, String typeNamePattern) throws SQLException { return empty("", "TYPE_CAT", "TYPE_SCHEM", "TYPE_NAME", "SUPERTYPE_NAME"); }
   public ResultSet getSuperTables(String catalog, String schemaPattern, String tableNamePattern) throws SQLException { return empty("", "TABLE_CAT", "TABLE_SCHEM", "TABLE_NAME", "SUPERTABLE_NAME"); }
   public ResultSet getAttributes(String catalog, String schemaPattern, String typeNamePattern, String attributeNamePattern) throws SQLException { return empty("", "TYPE_CAT", "TYPE_SCHEM", "TYPE_NAME", "ATTR_NAME"); }
   public ResultSet getClientInfoProperties() throws SQLException { return empty("", "NAME", "MAX_LEN", "DEFAULT_VALUE", "DESCRIPTION"); }
   public ResultSet getFunctions(String catalog, String schemaPattern, String functionNamePattern) throws SQLException { return empty("", "FUNCTION_CAT", "FUNCTION_SCHEM", "FUNCTION_NAME"); }
   public ResultSet getFunctionColumns(String catalog, String schemaPattern, String functionNamePattern, String columnNamePattern) throws SQLException { return empty("", "FUNCTION_CAT", "FUNCTION_SCHEM", "FUNCTION_NAME", "COLUMN_NAME"); }
   public ResultSet getPseudoColumns(String catalog, String schemaPattern, String tableNamePattern, String columnNamePattern) throws SQLException { return empty("", "TABLE_CAT", "TABLE_SCHEM", "TABLE_NAME", "COLUMN_NAME"); }

   public Connection getConnection() { return connection; }
   /**
    * No URL is held here, so null is returned.
    */
   public String getURL() { return null; }
   /**
    * The user name comes from the connection's User setting.
    */
   public String getUserName() { return connection.getSettings().getSetting("User"); }
   /**
    * Product and driver names are both the fixed catalog name.
    */
   public String getDatabaseProductName() throws SQLException { return CATALOG; }
   public String getDatabaseProductVersion() throws SQLException { return getDriverVersion(); }
   public String getDriverName() throws SQLException { return getDatabaseProductName(); }
   /**
    * Built from the major and minor numbers, so it reads 0.0 while both return 0; product and
    * database versions follow the same numbers.
    */
   public String getDriverVersion() throws SQLException { return getDriverMajorVersion() + "." + getDriverMinorVersion(); }
   public int getDriverMajorVersion() { return 0; }
   public int getDriverMinorVersion() { return 0; }
   public int getDatabaseMajorVersion() { return getDriverMajorVersion(); }
   public int getDatabaseMinorVersion() { return getDriverMinorVersion(); }
   public int getJDBCMajorVersion() { return 4; }
   public int getJDBCMinorVersion() { return 2; }

   /**
    * Reported as read-only; the answers below offer no updates, positioned changes, batches or
    * generated keys.
    */
   public boolean isReadOnly() { return true; }
   public boolean allProceduresAreCallable() { return true; }
   public boolean allTablesAreSelectable() { return true; }
   public boolean nullsAreSortedHigh() { return false; }
   public boolean nullsAreSortedLow() { return false; }
   public boolean nullsAreSortedAtStart() { return false; }
   public boolean nullsAreSortedAtEnd() { return false; }
   public boolean usesLocalFiles() { return false; }
   public boolean usesLocalFilePerTable() { return false; }
   public boolean supportsMixedCaseIdentifiers() { return false; }
   public boolean storesUpperCaseIdentifiers() { return false; }
   public boolean storesLowerCaseIdentifiers() { return false; }
   /**
    * Identifiers are reported as keeping the case they were given, quoted or not, while like()
    * matches them ignoring case.
    */
   public boolean storesMixedCaseIdentifiers() { return true; }
   public boolean supportsMixedCaseQuotedIdentifiers() { return false; }
   public boolean storesUpperCaseQuotedIdentifiers() { return false; }
   public boolean storesLowerCaseQuotedIdentifiers() { return false; }
   public boolean storesMixedCaseQuotedIdentifiers() { return true; }
   public String getIdentifierQuoteString() { return "\""; }
   public String getSQLKeywords() { return ""; }
   public String getNumericFunctions() { return ""; }
   public String getStringFunctions() { return ""; }
   public String getSystemFunctions() { return ""; }
   public String getTimeDateFunctions() { return ""; }
   /**
    * A backslash is the escape that like() honours in name patterns.
    */
   public String getSearchStringEscape() { return "\\"; }
   public String getExtraNameCharacters() { return ""; }
   public boolean supportsAlterTableWithAddColumn() { return false; }
   public boolean supportsAlterTableWithDropColumn() { return false; }
   public boolean supportsColumnAliasing() { return true; }
   public boolean nullPlusNonNullIsNull() { return true; }
   public boolean supportsConvert() { return false; }
   public boolean supportsConvert(int fromType, int toType) { return false; }
   public boolean supportsTableCorrelationNames() { return false; }
   public boolean supportsDifferentTableCorrelationNames() { return false; }
   public boolean supportsExpressionsInOrderBy() { return false; }
   public boolean supportsOrderByUnrelated() { return false; }
   public boolean supportsGroupBy() { return false; }
   public boolean supportsGroupByUnrelated() { return false; }
   public boolean supportsGroupByBeyondSelect() { return false; }
   public boolean supportsLikeEscapeClause() { return false; }
   public boolean supportsMultipleResultSets() { return false; }
   public boolean supportsMultipleTransactions() { return false; }
   public boolean supportsNonNullableColumns() { return false; }
   public boolean supportsMinimumSQLGrammar() { return true; }
   public boolean supportsCoreSQLGrammar() { return false; }
   public boolean supportsExtendedSQLGrammar() { return false; }
   public boolean supportsANSI92EntryLevelSQL() { return false; }
   public boolean supportsANSI92IntermediateSQL() { return false; }
   public boolean supportsANSI92FullSQL() { return false; }
   public boolean supportsIntegrityEnhancementFacility() { return false; }
   public boolean supportsOuterJoins() { return false; }
   public boolean supportsFullOuterJoins() { return false; }
   public boolean supportsLimitedOuterJoins() { return false; }
   public String getSchemaTerm() { return "schema"; }
   public String getProcedureTerm() { return "procedure"; }
   public String getCatalogTerm() { return "catalog"; }
   public boolean isCatalogAtStart() { return true; }
   public String getCatalogSeparator() { return "."; }
   public boolean supportsSchemasInDataManipulation() { return false; }
   public boolean supportsSchemasInProcedureCalls() { return false; }
   public boolean supportsSchemasInTableDefinitions() { return false; }
   public boolean supportsSchemasInIndexDefinitions() { return false; }
   public boolean supportsSchemasInPrivilegeDefinitions() { return false; }
   public boolean supportsCatalogsInDataManipulation() { return false; }
   public boolean supportsCatalogsInProcedureCalls() { return false; }
   public boolean supportsCatalogsInTableDefinitions() { return false; }
   public boolean supportsCatalogsInIndexDefinitions() { return false; }
   public boolean supportsCatalogsInPrivilegeDefinitions() { return false; }
   public boolean supportsPositionedDelete() { return false; }
   public boolean supportsPositionedUpdate() { return false; }
   public boolean supportsSelectForUpdate() { return false; }
   public boolean supportsStoredProcedures() { return true; }
   public boolean supportsSubqueriesInComparisons() { return false; }
   public boolean supportsSubqueriesInExists() { return false; }
   public boolean supportsSubqueriesInIns() { return false; }
   public boolean supportsSubqueriesInQuantifieds() { return false; }
   public boolean supportsCorrelatedSubqueries() { return false; }
   public boolean supportsUnion() { return false; }
   public boolean supportsUnionAll() { return false; }
   public boolean supportsOpenCursorsAcrossCommit() { return true; }
   public boolean supportsOpenCursorsAcrossRollback() { return true; }
   public boolean supportsOpenStatementsAcrossCommit() { return true; }
   public boolean supportsOpenStatementsAcrossRollback() { return true; }
   /**
    * Under JDBC, 0 for these limits means no limit or an unknown one.
    */
   public int getMaxBinaryLiteralLength() { return 0; }
   public int getMaxCharLiteralLength() { return 0; }
   public int getMaxColumnNameLength() { return 0; }
   public int getMaxColumnsInGroupBy() { return 0; }
   public int getMaxColumnsInIndex() { return 0; }
   public int getMaxColumnsInOrderBy() { return 0; }
   public int getMaxColumnsInSelect() { return 0; }
   public int getMaxColumnsInTable() { return 0; }
   public int getMaxConnections() { return 0; }
   public int getMaxCursorNameLength() { return 0; }
   public int getMaxIndexLength() { return 0; }
   public int getMaxSchemaNameLength() { return 0; }
   public int getMaxProcedureNameLength() { return 0; }
   public int getMaxCatalogNameLength() { return 0; }
   public int getMaxRowSize() { return 0; }
   public boolean doesMaxRowSizeIncludeBlobs() { return false; }
   public int getMaxStatementLength() { return 0; }
   public int getMaxStatements() { return 0; }
   public int getMaxTableNameLength() { return 0; }
   /**
    * At most one table per select is reported.
    */
   public int getMaxTablesInSelect() { return 1; }
   public int getMaxUserNameLength() { return 0; }
   /**
    * No transactions: NONE is the default and the only isolation level accepted.
    */
   public int getDefaultTransactionIsolation() { return Connection.TRANSACTION_NONE; }
   public boolean supportsTransactions() { return false; }
   public boolean supportsTransactionIsolationLevel(int level) { return level == Connection.TRANSACTION_NONE; }
   public boolean supportsDataDefinitionAndDataManipulationTransactions() { return false; }
   public boolean supportsDataManipulationTransactionsOnly() { return false; }
   public boolean dataDefinitionCausesTransactionCommit() { return false; }
   public boolean dataDefinitionIgnoredInTransactions() { return false; }
   /**
    * Only forward-only, read-only result sets are claimed.
    */
   public boolean supportsResultSetType(int type) { return type == ResultSet.TYPE_FORWARD_ONLY; }
   public boolean supportsResultSetConcurrency(int type, int concurrency) { return type == ResultSet.TYPE_FORWARD_ONLY && concurrency == ResultSet.CONCUR_READ_ONLY; }
   public boolean ownUpdatesAreVisible(int type) { return false; }
   public boolean ownDeletesAreVisible(int type) { return false; }
   public boolean ownInsertsAreVisible(int type) { return false; }
   public boolean othersUpdatesAreVisible(int type) { return false; }
   public boolean othersDeletesAreVisible(int type) { return false; }
   public boolean othersInsertsAreVisible(int type) { return false; }
   public boolean updatesAreDetected(int type) { return false; }
   public boolean deletesAreDetected(int type) { return false; }
   public boolean insertsAreDetected(int type) { return false; }
   public boolean supportsBatchUpdates() { return false; }
   public boolean supportsSavepoints() { return false; }
   /**
    * Named parameters are reported as supported, matching the name-based setters and getters of
    * callable statements.
    */
   public boolean supportsNamedParameters() { return true; }
   public boolean supportsMultipleOpenResults() { return false; }
   public boolean supportsGetGeneratedKeys() { return false; }
   /**
    * Holding cursors over commit is the only holdability claimed, consistent with the
    * open-across-commit answers above.
    */
   public boolean supportsResultSetHoldability(int holdability) { return holdability == ResultSet.HOLD_CURSORS_OVER_COMMIT; }
   public int getResultSetHoldability() { return ResultSet.HOLD_CURSORS_OVER_COMMIT; }
   public int getSQLStateType() { return sqlStateSQL; }
   public boolean locatorsUpdateCopy() { return false; }
   public boolean supportsStatementPooling() { return false; }
   public RowIdLifetime getRowIdLifetime() { return RowIdLifetime.ROWID_UNSUPPORTED; }
   public boolean supportsStoredFunctionsUsingCallSyntax() { return false; }
   public boolean autoCommitFailureClosesAllResultSets() { return false; }
   public boolean generatedKeyAlwaysReturned() { return false; }

   /**
    * Unwraps only to a type this object already is; any other type throws.
    */
   public <T> T unwrap(Class<T> iface) throws SQLException {
      if (!iface.isInstance(this)) throw new SQLException("Not a wrapper for " + iface.getName() + ".");
      return iface.cast(this);
   }
   public boolean isWrapperFor(Class<?> iface) { return iface.isInstance(this); }
}
