package RalteRo;

/**
 * Runs the SQL a DML statement built, answering the number of rows it changed.
 */
public interface ExecutionDelegate {
   int execute(String sql, ExecutionMode mode) throws Exception;
}
