/*
 * Builds and runs SQL deletes on top of DmlStatement, choosing between a single DELETE FROM
 * statement and a batched delete that reads its rows from a companion temporary table. validate
 * rejects a delete with a source when the provider lacks DELETE support. execute forces single
 * mode for an unfiltered delete when the provider allows deleting all rows, and the useBatch and
 * getBatchSize hooks tell the base class whether and how to batch.
 */
package RalteRo;

/**
 * A delete statement
 */
class DeleteStatement extends DmlStatement
{
	/**
	 * Resolved on first use by getFields and reused afterwards.
	 */
	private SqlList<SqlNode> cachedFields;
	
	public DeleteStatement()
	{
		// Tells the base class which provider option governs delete optimization.
		optimizationOption = ProviderOption.DeleteOptimizationBehavior;
	}
	
	/**
	 * Validate that deletes are supported
	 */
	@Override
	protected void validate() throws Exception
	{
		super.validate();
		if (checkOperations)
		{
			// Only a delete with a source is rejected when DELETE is unsupported. A plain
			// delete passes.
			if (!provider.supportsOperation(Script.DELETE))
			{
				if (statement.getSource() != null)
				{
					throw ErrorFactory.create("DeleteStatement", "The provider does not allow the \"{0}\" operation.", new Object[] {
							"DELETE"
					});
				}
			}
		}
	}
	
	@Override
	protected int execute(ExecutionMode mode, ExecutionDelegate delegate) throws Exception
	{
		// With no criteria and SupportDeleteAll on, the bare DELETE of every row runs as one
		// statement, not in batches.
		if ((statement.getQuery().getCriteria() == null) && (provider.getBooleanOption(ProviderOption.SupportDeleteAll, false)))
		{
			return super.execute(ExecutionMode.SINGLE, delegate);
		}
		
		return super.execute(mode, delegate);
	}
	
	@Override
	protected boolean hasJoin()
	{
		// A join exists only when the statement, its source and the source's join are all
		// non-null.
		return ((statement != null) && (statement.getSource() != null) && (statement.getSource().getJoin() != null));
	}
	
	@Override
	protected TableRef getJoinTable()
	{
		if ((statement != null) && (statement.getSource() != null) && (statement.getSource().getJoin() != null))
		{
			return (statement.getSource().getJoin().getTable());
		}
		
		return null;
	}
	
	/**
	 * Produces a DELETE whose source selects the pseudo fields from the table's name with "#Temp"
	 * appended, in the same catalog and schema. Each column uses the field's alias when it is
	 * non-empty, else its name; e.g. alias "" and name "Id" give column Id.
	 */
	@Override
	protected String buildBatchSql(SqlList<SqlNode> fieldList, Info[] pseudoFields) throws Exception
	{
		SqlList fields = new SqlList<>();
		for (Info pseudoField : pseudoFields)
		{
			fields.add(new ColumnRef(!StringUtils.isNullOrEmpty(pseudoField.getAlias()) ? pseudoField.getAlias() : pseudoField.getName()));
		}
		
		SelectNode source = new SelectNode(null);
		source.setTable(new TableRef(table.getCatalog(), table.getSchema(), table.getName() + "#Temp"));
		source.setColumns(fields);
		
		DeleteNode stmt = new DeleteNode(null);
		stmt.setTable(table);
		stmt.setSource(source);
		
		SqlWriter visitor = SqlWriter.create();
		visitor.visit(stmt);
		return visitor.getResult();
	}
	
	@Override
	protected String buildSql(SqlList<SqlNode> fieldList) throws Exception
	{
		// Returns only "DELETE FROM" followed by the formatted table name; fieldList is not read
		// here.
		String tableName = SqlWriter.create().formatTable(table);
		StringBuilder oBufQuery = new StringBuilder();
		oBufQuery.append("DELETE FROM ");
		oBufQuery.append(tableName);
		
		return oBufQuery.toString();
	}
	
	@Override
	protected boolean useBatch()
	{
		// Batches when BatchOperationMode equals "General" in any letter case, or when the query's
		// operation mode contains "BULK_DELETE".
		return (StringUtils.equalsIgnoreCase("General", provider.getOption(ProviderOption.BatchOperationMode))) || (StringUtils.contains(provider.getOperationMode(statement.getQuery()), "BULK_DELETE"));
	}
	
	@Override
	protected int getBatchSize()
	{
		return batchSize;
	}

	@Override
	protected SqlList<SqlNode> getFields() throws Exception
	{
		// FieldResolver is looked up and run once; later calls return the same list.
		if (cachedFields == null)
			cachedFields = ((FieldResolver)ServiceLocator.get(FieldResolver.class)).resolve(getContext(), this);

		return cachedFields;
	}
	
}
