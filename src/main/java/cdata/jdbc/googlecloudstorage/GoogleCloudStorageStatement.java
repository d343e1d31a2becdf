/*
 * Gives callers a standard JDBC Statement whose behaviour comes entirely from the shared base
 * class.
 */
package cdata.jdbc.googlecloudstorage;

import RalteRo.AbstractConnection;
import RalteRo.CoreStatement;

import java.sql.SQLException;

public class GoogleCloudStorageStatement extends CoreStatement implements java.sql.Statement {
    
    public GoogleCloudStorageStatement(AbstractConnection connection, int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws SQLException {
      // Every statement of this class passes the same constant 2 first, followed by the caller's
      // type, concurrency and holdability settings unchanged.
      super(connection, 2, resultSetType, resultSetConcurrency, resultSetHoldability);
    }
}
