package RalteRo;

/**
 * Tells which fields identify the rows of a DML statement's table.
 */
public interface FieldResolver {
   SqlList<SqlNode> resolve(Script table, DmlStatement statement) throws Exception;
}
