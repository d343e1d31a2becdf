package RalteRo;

import java.sql.SQLException;

/**
 * The result of a procedure.
 */
public class CoreSPResultSet extends AbstractResultSet {
   public CoreSPResultSet(ResultSetData data, AbstractConnection connection) throws SQLException { super(data, connection); }
}
