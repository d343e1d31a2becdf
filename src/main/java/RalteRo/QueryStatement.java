/*
 * A hand-written recursive-descent parser over Tokenizer fills kind and the statement's parts:
 * source, labels, procedure arguments, insert rows, and parameterCount. Every ? marker is numbered
 * in the order it is parsed, and those numbers index the parameters array handed to execute.
 * execute then branches on kind. SELECT returns a lazy Rows iterator over the paged select
 * operation, with the WHERE applied per row. EXEC fills a request item from the arguments and runs
 * the procedure script. DELETE goes through DeleteStatement, and INSERT appends rows to the
 * connection's temporary tables.
 */
package RalteRo;

import java.io.InputStream;
import java.io.Reader;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.time.LocalDate;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One parsed SQL statement and its execution: SELECT columns FROM table [WHERE ...] over a table
 * script, EXEC/EXECUTE proc Name=value, ... or {call proc(...)} over a procedure script, and
 * DELETE FROM table [WHERE ...] through DeleteStatement, and INSERT INTO name#TEMP (columns)
 * VALUES (...), ... into the connection's temporary rows.
 */
public class QueryStatement {
   private static final int SELECT = 1;
   private static final int EXEC = 2;
   private static final int DELETE = 3;
   private static final int INSERT = 4;
   private final String sql;
   private final Tokenizer tokenizer;
   /**
    * One of the four codes below; parse throws rather than leave it unset.
    */
   private int kind;
   /**
    * Table, select list and WHERE of SELECT and DELETE, and the target table of INSERT.
    */
   private final SelectNode source = new SelectNode(null);
   /**
    * One label per select item, parallel to the source's column list; a * item has a null label.
    */
   private final List<String> labels = new ArrayList<String>();
   private String procedure;
   /**
    * Keeps the order arguments were written in; a repeated name keeps its first position but its
    * last expression.
    */
   private final LinkedHashMap<String, SqlNode> namedArguments = new LinkedHashMap<String, SqlNode>();
   private final List<SqlNode> positionalArguments = new ArrayList<SqlNode>();
   private final List<String> insertColumns = new ArrayList<String>();
   private final List<List<SqlNode>> insertRows = new ArrayList<List<SqlNode>>();
   /**
    * Incremented by each ? in primary, so "a = ? AND b = ?" numbers them 0 and 1.
    */
   private int parameterCount;

   private QueryStatement(String sql) {
      this.sql = sql;
      this.tokenizer = new Tokenizer(sql);
   }

   public static QueryStatement parse(String sql) throws SQLException {
      // Null or blank text is refused before any tokenizing.
      if (sql == null || sql.trim().length() == 0) {
         throw new SQLException("The SQL statement is empty.");
      }
      QueryStatement statement = new QueryStatement(sql);
      statement.parseStatement();
      return statement;
   }

   public int getParameterCount() {
      return this.parameterCount;
   }

   public String getProcedureName() {
      return this.procedure;
   }

   /**
    * The FROM source of a SELECT or DELETE: its table, columns and criteria.
    */
   public SelectNode getSource() {
      // EXEC statements have no source; for INSERT only the table is set.
      return this.kind == EXEC ? null : this.source;
   }

   public SelectNode getQuery() {
      return this.getSource();
   }

   /**
    * One entry per ? marker: for a procedure the input it feeds, typed as the script declares it.
    */
   public List<ParameterInfo> getParameterInfo(ConnectionSettings settings) throws SQLException {
      // Sized by parameterCount, so each ? index has a slot. Only EXEC fills slots; every other
      // kind reports unnamed VARCHAR markers.
      ParameterInfo[] list = new ParameterInfo[this.parameterCount];
      Script script = null;
      if (this.kind == EXEC) {
         script = this.procedureScript(settings);
         int position = 0;
         for (SqlNode argument : this.positionalArguments) {
            // Only a bare ? argument takes its input's name and type. A marker inside a larger
            // expression, such as "? + 1", stays unnamed VARCHAR, and positions beyond the
            // script's inputs are skipped here, though exec later refuses them.
            if (argument instanceof SqlNode.Parameter && position < script.getInputs().size()) {
               Info input = script.getInputs().get(position);
               list[((SqlNode.Parameter)argument).index] = new ParameterInfo(input.getName(), input.getDataType());
            }
            position++;
         }
         for (Map.Entry<String, SqlNode> entry : this.namedArguments.entrySet()) {
            Info input = script.findInput(entry.getKey());
            if (entry.getValue() instanceof SqlNode.Parameter) {
               // The name is the one written in the SQL; an unknown input is reported as VARCHAR
               // instead of failing.
               list[((SqlNode.Parameter)entry.getValue()).index] = new ParameterInfo(entry.getKey(), input == null ? Types.VARCHAR : input.getDataType());
            }
         }
      }
      List<ParameterInfo> result = new ArrayList<ParameterInfo>();
      for (ParameterInfo info : list) {
         // Fills every slot nothing claimed, so the list always has one entry per marker.
         result.add(info == null ? new ParameterInfo(null, Types.VARCHAR) : info);
      }
      return result;
   }

   // ---- parsing ----

   private void parseStatement() throws SQLException {
      Token token = this.tokenizer.next();
      // {call name(args)}: the parentheses are optional, and "()" gives no arguments.
      if (token.matches("{")) {
         this.expectWord("CALL");
         this.kind = EXEC;
         this.procedure = this.tableName().getName();
         if (this.accept("(") && !this.accept(")")) {
            do {
               this.positionalArguments.add(this.expression());
            } while (this.accept(","));
            this.expect(")");
         }
         this.expect("}");
      } else if (token.matches("SELECT")) {
         this.kind = SELECT;
         this.parseSelect();
      } else if (token.matches("EXEC") || token.matches("EXECUTE")) {
         this.kind = EXEC;
         this.procedure = this.tableName().getName();
         this.parseExecArguments();
      } else if (token.matches("DELETE")) {
         this.kind = DELETE;
         this.expectWord("FROM");
         this.source.setTable(this.tableName());
         this.parseWhere();
      } else if (token.matches("INSERT")) {
         this.kind = INSERT;
         this.expectWord("INTO");
         this.source.setTable(this.tableName());
         this.parseInsertValues();
      } else {
         // Any other first token, such as UPDATE, is a syntax error.
         throw this.syntaxError(token);
      }
      // One trailing semicolon is allowed, and then the statement must end, so "SELECT * FROM t;
      // x" fails at x.
      this.accept(";");
      if (this.tokenizer.peek().type != Token.END) {
         throw this.syntaxError(this.tokenizer.peek());
      }
   }

   private void parseSelect() throws SQLException {
      SqlList columns = new SqlList();
      do {
         // The start offset of the item, used to cut its source text for a label.
         int start = this.tokenizer.peek().position;
         if (this.accept("*")) {
            columns.add(null);
            this.labels.add(null);
            // continue in a do-while jumps to the comma test, so * can be followed by more items.
            continue;
         }
         SqlNode expression = this.expression();
         // The default label is the item's trimmed source text, for example "Size * 2". A column
         // reference uses its name instead, so t.Name is labelled Name.
         String label = this.sql.substring(start, this.tokenizer.peek().position).trim();
         if (expression instanceof ColumnRef) {
            label = ((ColumnRef)expression).getName();
         }
         // An alias follows AS, or is a quoted identifier, or is any word other than FROM, so
         // "SELECT Name n FROM t" labels the column n.
         if (this.acceptWord("AS") || this.tokenizer.peek().type == Token.QUOTED || this.tokenizer.peek().type == Token.WORD && !this.tokenizer.peek().matches("FROM")) {
            label = this.name();
         }
         columns.add(expression);
         this.labels.add(label);
      } while (this.accept(","));
      this.source.setColumns(columns);
      this.expectWord("FROM");
      this.source.setTable(this.tableName());
      this.parseWhere();
   }

   private void parseWhere() throws SQLException {
      if (this.acceptWord("WHERE")) {
         // Without WHERE the criteria stay null, so a DELETE then covers the whole table.
         this.source.setCriteria(this.expression());
      }
   }

   private void parseInsertValues() throws SQLException {
      this.expect("(");
      do {
         this.insertColumns.add(this.name());
      } while (this.accept(","));
      this.expect(")");
      this.expectWord("VALUES");
      do {
         this.expect("(");
         List<SqlNode> row = new ArrayList<SqlNode>();
         do {
            row.add(this.expression());
         } while (this.accept(","));
         this.expect(")");
         // Each VALUES row must match the column list, so "(a, b) VALUES (1, 2), (3)" fails on the
         // second row.
         if (row.size() != this.insertColumns.size()) {
            throw new SQLException("The INSERT gives " + row.size() + " values for " + this.insertColumns.size() + " columns.");
         }
         this.insertRows.add(row);
      } while (this.accept(","));
   }

   private void parseExecArguments() throws SQLException {
      Token next = this.tokenizer.peek();
      // An EXEC with nothing after the name has no arguments.
      if (next.type == Token.END || next.matches(";")) {
         return;
      }
      do {
         this.accept("@");
         Token name = this.tokenizer.peek();
         // A word or quoted identifier in argument position is always read as an input name and
         // must be followed by =. "EXEC p @Name = 'x', 5" gives the named argument Name and the
         // positional 5, while "EXEC p NULL" fails.
         if (name.type == Token.WORD || name.type == Token.QUOTED) {
            this.tokenizer.next();
            if (this.accept("=")) {
               this.namedArguments.put(name.text, this.expression());
               // Goes to the comma test of the do-while.
               continue;
            }
            throw this.syntaxError(this.tokenizer.peek());
         }
         this.positionalArguments.add(this.expression());
      } while (this.accept(","));
   }

   private TableRef tableName() throws SQLException {
      List<String> parts = new ArrayList<String>();
      do {
         parts.add(this.name());
      } while (this.accept("."));
      // Only the last three dotted parts count, from the right: a.b.c.d gives catalog b, schema c
      // and name d.
      String name = parts.get(parts.size() - 1);
      String schema = parts.size() > 1 ? parts.get(parts.size() - 2) : null;
      String catalog = parts.size() > 2 ? parts.get(parts.size() - 3) : null;
      return new TableRef(catalog, schema, name);
   }

   private String name() throws SQLException {
      Token token = this.tokenizer.next();
      if (token.type != Token.WORD && token.type != Token.QUOTED) {
         throw this.syntaxError(token);
      }
      return token.text;
   }

   /**
    * Precedence from lowest: OR, AND, NOT, one comparison or IS NULL, + - ||, * / %, primary. Each
    * binary level is left-associative, so "a OR b OR c" becomes OR(OR(a, b), c).
    */
   private SqlNode expression() throws SQLException {
      SqlNode left = this.andExpression();
      while (this.acceptWord("OR")) {
         left = new SqlNode.Operation("OR", left, this.andExpression());
      }
      return left;
   }

   private SqlNode andExpression() throws SQLException {
      SqlNode left = this.notExpression();
      while (this.acceptWord("AND")) {
         left = new SqlNode.Operation("AND", left, this.notExpression());
      }
      return left;
   }

   private SqlNode notExpression() throws SQLException {
      // NOT recurses on itself, so "NOT NOT x" nests.
      if (this.acceptWord("NOT")) {
         return new SqlNode.Operation("NOT", null, this.notExpression());
      }
      SqlNode left = this.additive();
      Token token = this.tokenizer.peek();
      // At most one comparison per level: in "a = b = c" the second = is left unconsumed and the
      // statement later fails at it.
      if (token.type == Token.SYMBOL && ComparisonOperator.forSymbol(token.text) != null) {
         this.tokenizer.next();
         return new SqlNode.Operation(token.text, left, this.additive());
      }
      // IS [NOT] NULL is only tried when no comparison operator follows.
      if (this.acceptWord("IS")) {
         boolean not = this.acceptWord("NOT");
         this.expectWord("NULL");
         return new SqlNode.Operation(not ? "IS NOT NULL" : "IS NULL", left, null);
      }
      return left;
   }

   private SqlNode additive() throws SQLException {
      SqlNode left = this.multiplicative();
      while (this.tokenizer.peek().matches("+") || this.tokenizer.peek().matches("-") || this.tokenizer.peek().matches("||")) {
         left = new SqlNode.Operation(this.tokenizer.next().text, left, this.multiplicative());
      }
      return left;
   }

   private SqlNode multiplicative() throws SQLException {
      SqlNode left = this.primary();
      while (this.tokenizer.peek().matches("*") || this.tokenizer.peek().matches("/") || this.tokenizer.peek().matches("%")) {
         left = new SqlNode.Operation(this.tokenizer.next().text, left, this.primary());
      }
      return left;
   }

   private SqlNode primary() throws SQLException {
      Token token = this.tokenizer.next();
      switch (token.type) {
         case Token.NUMBER:
            // Plain digit strings under 19 characters become Long, which always fits, and
            // everything else becomes Double. So 12 gives Long 12, while 1.5 and a 20-digit number
            // give Double.
            return new SqlNode.Literal(token.text.matches("\\d+") && token.text.length() < 19 ? (Object)Long.valueOf(token.text) : (Object)Double.valueOf(token.text));
         case Token.STRING:
            return new SqlNode.Literal(token.text);
         case Token.QUOTED:
            // A quoted identifier is a column, while a string token is a literal value.
            return new ColumnRef(token.text);
         case Token.SYMBOL:
            if (token.matches("?")) {
               // Each marker takes the next index.
               return new SqlNode.Parameter(this.parameterCount++);
            }
            if (token.matches("(")) {
               SqlNode inner = this.expression();
               this.expect(")");
               return inner;
            }
            if (token.matches("-")) {
               // Unary minus has only a right operand, bound to the following primary.
               return new SqlNode.Operation("NEG", null, this.primary());
            }
            throw this.syntaxError(token);
         case Token.WORD:
            if (token.matches("NULL")) {
               return new SqlNode.Literal(null);
            }
            if (token.matches("TRUE") || token.matches("FALSE")) {
               return new SqlNode.Literal(token.matches("TRUE"));
            }
            if (token.matches("CASE")) {
               return this.caseExpression();
            }
            // A word followed by ( is a function call. Otherwise the dotted name keeps only its
            // last part, so t.Size refers to column Size.
            if (this.accept("(")) {
               return this.functionCall(token.text);
            }
            String name = token.text;
            while (this.accept(".")) {
               name = this.name();
            }
            return new ColumnRef(name);
         default:
            throw this.syntaxError(token);
      }
   }

   /**
    * CASE [value] WHEN w THEN t ... [ELSE e] END: the operands go to CaseFunction as
    * (value or NULL, w1, t1, ..., e).
    */
   private SqlNode caseExpression() throws SQLException {
      List<SqlNode> args = new ArrayList<SqlNode>();
      // If WHEN comes first this is the searched form, with a NULL literal in the value slot.
      // "CASE x WHEN 1 THEN 'a' ELSE 'b' END" gives (x, 1, 'a', 'b'), and a CASE without any WHEN
      // leaves one argument and fails.
      args.add(this.tokenizer.peek().matches("WHEN") ? new SqlNode.Literal(null) : this.expression());
      while (this.acceptWord("WHEN")) {
         args.add(this.expression());
         this.expectWord("THEN");
         args.add(this.expression());
      }
      if (args.size() == 1) {
         throw this.syntaxError(this.tokenizer.peek());
      }
      if (this.acceptWord("ELSE")) {
         args.add(this.expression());
      }
      this.expectWord("END");
      return new SqlNode.FunctionCall(FunctionRegistry.get("CASE"), args);
   }

   private SqlNode functionCall(String name) throws SQLException {
      // An unknown name fails before its arguments are parsed. The count is then checked against
      // the function's range, so three arguments to a one-to-two function fail.
      SqlFunction function = FunctionRegistry.get(name);
      if (function == null) {
         throw new SQLException("The function '" + name + "' is not known.");
      }
      List<SqlNode> args = new ArrayList<SqlNode>();
      if (!this.accept(")")) {
         do {
            args.add(this.expression());
         } while (this.accept(","));
         this.expect(")");
      }
      if (args.size() < function.getMinArguments() || args.size() > function.getMaxArguments()) {
         throw new SQLException("The function '" + name + "' takes " + function.getMinArguments() + " to " + function.getMaxArguments() + " arguments, not " + args.size() + ".");
      }
      return new SqlNode.FunctionCall(function, args);
   }

   private boolean accept(String symbol) throws SQLException {
      // Symbols must match the text exactly, and a token is consumed only on a match.
      if (this.tokenizer.peek().type == Token.SYMBOL && this.tokenizer.peek().text.equals(symbol)) {
         this.tokenizer.next();
         return true;
      }
      return false;
   }

   private boolean acceptWord(String word) throws SQLException {
      if (this.tokenizer.peek().type == Token.WORD && this.tokenizer.peek().matches(word)) {
         this.tokenizer.next();
         return true;
      }
      return false;
   }

   private void expect(String symbol) throws SQLException {
      if (!this.accept(symbol)) {
         throw this.syntaxError(this.tokenizer.peek());
      }
   }

   private void expectWord(String word) throws SQLException {
      if (!this.acceptWord(word)) {
         throw this.syntaxError(this.tokenizer.peek());
      }
   }

   private SQLException syntaxError(Token token) {
      // The message carries the offending token text and position, or says the statement ended
      // early, and quotes the whole SQL.
      return new SQLException(token.type == Token.END ? "Syntax error: unexpected end of the statement [" + this.sql + "]." : "Syntax error at '" + token.text + "' (position " + token.position + ") in [" + this.sql + "].");
   }

   // ---- execution ----

   public ResultSetData execute(ConnectionSettings settings, Object[] parameters, Map<String, Object> named) throws SQLException {
      try {
         if (this.kind == SELECT) {
            return this.select(settings, parameters);
         }
         if (this.kind == EXEC) {
            return this.exec(settings, parameters, named);
         }
         if (this.kind == INSERT) {
            return this.insert(settings, parameters);
         }
         // The DELETE path: columns are validated, then DeleteStatement is prepared from this
         // statement. Any statement text it hands to the callback is refused with the "does not
         // allow DELETE" error.
         Script script = this.tableScript(settings);
         DeleteStatement delete = new DeleteStatement();
         delete.prepare(script, this);
         delete.run((text, mode) -> {
            throw ErrorFactory.create("DeleteStatement", "The provider does not allow the \"{0}\" operation.", "DELETE");
         });
         return new ResultSetData(new Info[0], new ArrayList<Object[]>(), new ResultSetSchema(script.getTitle(), false));
      } catch (SQLException e) {
         throw e;
      } catch (WrappedException e) {
         throw ExceptionUtils.toSqlException((Exception)e.getCause());
      } catch (Exception e) {
         throw ExceptionUtils.toSqlException(e);
      }
   }

   private Script tableScript(ConnectionSettings settings) throws Exception {
      // A missing table is reported by name before any column is checked.
      Script script = settings.getScript(this.source.getTable().getName(), false);
      if (script == null) {
         throw new SQLException("The table '" + this.source.getTable().getName() + "' does not exist.");
      }
      if (this.source.getCriteria() != null) {
         this.checkColumns(script, this.source.getCriteria());
      }
      // Null entries stand for *, which needs no check.
      for (Object column : this.source.getColumns()) {
         if (column != null) {
            this.checkColumns(script, (SqlNode)column);
         }
      }
      return script;
   }

   private void checkColumns(Script script, SqlNode node) throws SQLException {
      // Walks operations and function arguments recursively; literals and parameters pass. For
      // example, "SELECT Foo FROM t" fails when t has no column Foo.
      if (node instanceof ColumnRef && script.findColumn(((ColumnRef)node).getName()) == null) {
         throw new SQLException("The column '" + ((ColumnRef)node).getName() + "' does not exist in the table '" + script.getTitle() + "'.");
      }
      if (node instanceof SqlNode.Operation) {
         SqlNode.Operation operation = (SqlNode.Operation)node;
         for (SqlNode operand : new SqlNode[]{operation.left, operation.right}) {
            if (operand != null) {
               this.checkColumns(script, operand);
            }
         }
      } else if (node instanceof SqlNode.FunctionCall) {
         for (SqlNode arg : ((SqlNode.FunctionCall)node).args) {
            this.checkColumns(script, arg);
         }
      }
   }

   private Script procedureScript(ConnectionSettings settings) throws SQLException {
      Script script;
      try {
         // Lookup failures from the connection are converted to SQLException.
         script = settings.getScript(this.procedure, true);
      } catch (DataProviderException e) {
         throw ExceptionUtils.toSqlException(e);
      }
      if (script == null) {
         throw new SQLException("The procedure '" + this.procedure + "' does not exist.");
      }
      return script;
   }

   private ResultSetData select(ConnectionSettings settings, Object[] parameters) throws Exception {
      Script script = this.tableScript(settings);
      List<Info> columns = new ArrayList<Info>();
      List<SqlNode> expressions = new ArrayList<SqlNode>();
      for (int i = 0; i < this.source.getColumns().size(); i++) {
         SqlNode expression = (SqlNode)this.source.getColumns().get(i);
         // * expands to every script column, each projected by a column reference to its name.
         if (expression == null) {
            for (Info column : script.getColumns()) {
               columns.add(column);
               expressions.add(new ColumnRef(column.getName()));
            }
            continue;
         }
         // Only plain column references keep the script's type, description and size. Any computed
         // item becomes a string column named by its label.
         Info column = expression instanceof ColumnRef ? script.findColumn(((ColumnRef)expression).getName()) : null;
         Info shown = new Info(column == null ? this.labels.get(i) : column.getName(), column == null ? "string" : column.getXsType());
         if (column != null) {
            shown.description = column.description;
            shown.columnSize = column.columnSize;
            // The alias is set only when the label differs beyond case: "Name AS n" sets n, while
            // "name" sets none.
            if (!column.getName().equalsIgnoreCase(this.labels.get(i))) {
               shown.setAlias(this.labels.get(i));
            }
         }
         columns.add(shown);
         expressions.add(expression);
      }
      ResultSetSchema schema = new ResultSetSchema(script.getTitle(), false);
      Info[] shownColumns = columns.toArray(new Info[0]);
      RequestContext item = new RequestContext(settings);
      ProviderContext context = new ProviderContext(settings, script, item, new PropertyMap());
      // A table script whose operation is not the select runs that operation once through
      // ProviderContext and yields described columns with no rows.
      if (!"googlecloudstorageadoSelect".equalsIgnoreCase(script.getOperation())) {
         context.run();
         return new ResultSetData(shownColumns, new ArrayList<Object[]>(), schema);
      }
      Hashtable<String, String> filters = new Hashtable<String, String>();
      // tableScript has already checked every WHERE column, so findColumn in pushFilters finds
      // each one.
      this.pushFilters(script, this.source.getCriteria(), parameters, filters);
      QuerySettings querySettings = new QuerySettings(settings);
      PageBufferedQuery query = new PageBufferedQuery(this, querySettings, context, filters, null, new QuerySession(), script, 0);
      // Rows requests pages only as it is iterated; this method reads no rows itself.
      return new ResultSetData(shownColumns, new Rows(query, script, expressions, parameters), schema);
   }

   /**
    * Column = value conditions joined by AND at the top of the WHERE go to the service under the
    * column's filter name. The whole WHERE is still evaluated on every row.
    */
   private void pushFilters(Script script, SqlNode node, Object[] parameters, Hashtable<String, String> filters) throws Exception {
      // Only Operation nodes are looked at, and only AND is descended, so conditions under OR or
      // NOT are never pushed.
      if (!(node instanceof SqlNode.Operation)) {
         return;
      }
      SqlNode.Operation operation = (SqlNode.Operation)node;
      if (operation.op.equals("AND")) {
         this.pushFilters(script, operation.left, parameters, filters);
         this.pushFilters(script, operation.right, parameters, filters);
      } else if (operation.op.equals("=") && operation.left instanceof ColumnRef && !(operation.right instanceof ColumnRef)) {
         Info column = script.findColumn(((ColumnRef)operation.left).getName());
         Object value = operation.right.evaluate(new EvaluationContext(null, parameters));
         // A non-filterable column or a null value is skipped. The key is the filter name, else
         // the internal name, else the column name, lower-cased. For example, "Bucket = ? AND Size
         // > 5" with parameter b1 and filter name bucket gives {bucket=b1}, and a repeated key
         // keeps the later value.
         if (column.filterable && value != null) {
            filters.put(StringUtils.defaultIfNull(column.filterName, StringUtils.defaultIfNull(column.internalName, column.getName())).toLowerCase(), value.toString());
         }
      }
   }

   /**
    * Rows read page by page from the select operation, typed, filtered by the WHERE and projected.
    */
   private class Rows implements Iterator<Object[]>, AutoCloseable {
      private final PagedQuery query;
      private final Script script;
      private final List<SqlNode> expressions;
      private final Object[] parameters;
      /**
       * Rows of the current page, with index pointing at the next one to read.
       */
      private List<PropertyMap> page;
      private int index;
      /**
       * A look-ahead row that has already passed the WHERE, or null.
       */
      private Object[] next;
      private boolean done;

      Rows(PagedQuery query, Script script, List<SqlNode> expressions, Object[] parameters) {
         this.query = query;
         this.script = script;
         this.expressions = expressions;
         this.parameters = parameters;
      }

      @Override
      public boolean hasNext() {
         try {
            // Keeps pulling until a row passes the WHERE or the pages run out; rows that fail it
            // come back null and the loop moves on. When there are no more pages the query is
            // closed.
            while (this.next == null && !this.done) {
               if (this.page != null && this.index < this.page.size()) {
                  this.next = this.row(this.page.get(this.index++));
               } else if (this.query.nextPage()) {
                  this.page = ((Page)this.query.getCurrentPage()).getRows();
                  this.index = 0;
               } else {
                  this.close();
               }
            }
            return this.next != null;
         } catch (RuntimeException e) {
            throw e;
         } catch (Exception e) {
            throw new WrappedException(e);
         }
      }

      @Override
      public Object[] next() {
         // Works without a prior hasNext call, and returns null once the rows are exhausted.
         this.hasNext();
         Object[] row = this.next;
         this.next = null;
         return row;
      }

      private Object[] row(PropertyMap values) throws Exception {
         Map<String, Object> typed = new HashMap<String, Object>();
         for (Info column : this.script.getColumns()) {
            // Every script column is converted from its page text by its declared type and keyed
            // by its lower-cased name.
            typed.put(column.getName().toLowerCase(), toValue(values.get(column.getName()), column.getDataType()));
         }
         EvaluationContext context = new EvaluationContext(typed, this.parameters);
         SqlNode criteria = QueryStatement.this.source.getCriteria();
         // A row is kept only when truth of the WHERE is Boolean TRUE; FALSE or any other result
         // drops it.
         if (criteria != null && !Boolean.TRUE.equals(SqlNode.truth(criteria.evaluate(context)))) {
            return null;
         }
         Object[] row = new Object[this.expressions.size()];
         for (int i = 0; i < row.length; i++) {
            row[i] = this.expressions.get(i).evaluate(context);
         }
         return row;
      }

      @Override
      public void close() throws Exception {
         // The done flag makes close run the query's close only once.
         if (!this.done) {
            this.done = true;
            this.query.close();
         }
      }
   }

   /**
    * The rows of an INSERT into name#TEMP are kept on the connection for aggregate inputs; the
    * tables' scripts have no INSERT, so any other table refuses it.
    */
   private ResultSetData insert(ConnectionSettings settings, Object[] parameters) throws Exception {
      String table = this.source.getTable().getName();
      // The name must end in #TEMP regardless of case, for example Inputs#temp. Otherwise
      // tableScript runs first, so a missing table reports "does not exist" before the refusal.
      if (!StringUtils.toUpperCase(table).endsWith("#TEMP")) {
         this.tableScript(settings);
         throw ErrorFactory.create("InsertStatement", "The provider does not allow the \"{0}\" operation.", "INSERT");
      }
      EvaluationContext context = new EvaluationContext(null, parameters);
      for (List<SqlNode> row : this.insertRows) {
         List<String[]> values = new ArrayList<String[]>();
         for (int i = 0; i < row.size(); i++) {
            Object value = row.get(i).evaluate(context);
            // Each value is stored as text paired with its column name; null stays null. The
            // update count is the number of rows.
            values.add(new String[]{this.insertColumns.get(i), value == null ? null : value.toString()});
         }
         settings.addTempRow(table, values);
      }
      ResultSetData result = new ResultSetData(new Info[0], new ArrayList<Object[]>(), new ResultSetSchema(table, false));
      result.updateCount = this.insertRows.size();
      return result;
   }

   private ResultSetData exec(ConnectionSettings settings, Object[] parameters, Map<String, Object> named) throws Exception {
      Script script = this.procedureScript(settings);
      RequestContext item = new RequestContext(settings);
      PropertyMap inputs = new PropertyMap();
      LinkedHashMap<String, Object> values = new LinkedHashMap<String, Object>();
      EvaluationContext context = new EvaluationContext(null, parameters);
      // Positional arguments fill inputs in script order, and one more than the script has is an
      // error.
      for (int i = 0; i < this.positionalArguments.size(); i++) {
         if (i >= script.getInputs().size()) {
            throw new SQLException("The procedure '" + script.getTitle() + "' takes at most " + script.getInputs().size() + " inputs.");
         }
         values.put(script.getInputs().get(i).getName(), this.positionalArguments.get(i).evaluate(context));
      }
      // Named arguments are applied after positional ones and the caller's map after both, so for
      // the same key the later source wins.
      for (Map.Entry<String, SqlNode> entry : this.namedArguments.entrySet()) {
         values.put(entry.getKey(), entry.getValue().evaluate(context));
      }
      if (named != null) {
         values.putAll(named);
      }
      for (Map.Entry<String, Object> entry : values.entrySet()) {
         Info input = script.findInput(entry.getKey());
         // Every supplied name must resolve to an input of the script.
         if (input == null) {
            throw new SQLException("The procedure '" + script.getTitle() + "' has no input named '" + entry.getKey() + "'.");
         }
         // Streams and readers go into the item under "stream:" plus the input name and skip the
         // text inputs. Null values are dropped, so they count as absent and a default may still
         // fill them.
         if (entry.getValue() instanceof InputStream || entry.getValue() instanceof Reader) {
            item.setObject("stream:" + input.getName(), entry.getValue());
         } else if (entry.getValue() != null) {
            String text = entry.getValue() instanceof Date ? formatDate((Date)entry.getValue()) : entry.getValue().toString();
            inputs.set(input.getName(), text);
            item.setValue(input.getName(), text);
         }
      }
      // Defaults fill missing inputs before the required check runs, and a supplied stream counts
      // as present.
      for (Info input : script.getInputs()) {
         if (inputs.get(input.getName()) == null && input.defaultValue != null) {
            inputs.set(input.getName(), input.defaultValue);
            item.setValue(input.getName(), input.defaultValue);
         }
         if (input.required && inputs.get(input.getName()) == null && item.getObject("stream:" + input.getName()) == null) {
            throw new SQLException(input.getName() + " is required for this operation.");
         }
      }
      // Script sets are copied into the item after the inputs, so a set with an input's name
      // overwrites the item's value while the inputs map keeps the supplied one.
      for (Map.Entry<String, String> set : script.getSets().toMap().entrySet()) {
         item.setValue(set.getKey(), set.getValue());
      }
      new ProviderContext(settings, script, item, inputs).run();
      Info[] columns = script.getOutputs().toArray(new Info[0]);
      List<Object[]> rows = new ArrayList<Object[]>();
      // Each output row the run left in the item is converted column by column using the outputs'
      // declared types.
      for (PropertyMap output : item.getRows()) {
         Object[] row = new Object[columns.length];
         for (int i = 0; i < columns.length; i++) {
            row[i] = toValue(output.get(columns[i].getName()), columns[i].getDataType());
         }
         rows.add(row);
      }
      return new ResultSetData(columns, rows, new ResultSetSchema(script.getTitle(), true));
   }

   /**
    * A value of the service's text turned into the Java type of its java.sql.Types code; dates and times
    * are RFC 3339. Text that does not convert stays text.
    */
   static Object toValue(String text, int dataType) {
      if (text == null) {
         return null;
      }
      try {
         switch (dataType) {
            case Types.INTEGER:
               // Surrounding spaces are trimmed for numbers, so " 42 " gives 42.
               return Integer.valueOf(text.trim());
            case Types.BIGINT:
               return Long.valueOf(text.trim());
            case Types.DOUBLE:
               return Double.valueOf(text.trim());
            case Types.BOOLEAN:
               return StringUtils.toBoolean(text, false);
            case Types.DATE:
               // Only the first ten characters are used, so an RFC 3339 timestamp yields its day.
               return java.sql.Date.valueOf(text.length() > 10 ? text.substring(0, 10) : text);
            case Types.TIMESTAMP:
               // Ten-character text is read as midnight UTC of that day. Otherwise a space becomes
               // T before parsing with an offset, so text without an offset fails and stays text.
               return text.length() == 10 ? new Timestamp(LocalDate.parse(text).atStartOfDay().toInstant(ZoneOffset.UTC).toEpochMilli()) : Timestamp.from(OffsetDateTime.parse(text.replace(' ', 'T')).toInstant());
            default:
               return text;
         }
      } catch (RuntimeException e) {
         return text;
      }
   }

   /**
    * RFC 3339 text of a date (day only) or a time (UTC).
    */
   static String formatDate(Date date) {
      // A java.sql.Date prints as its day, while any other Date, Timestamp included, prints as a
      // UTC instant ending in Z.
      return date instanceof java.sql.Date ? date.toString() : date.toInstant().toString();
   }
}
