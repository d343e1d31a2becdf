/*
 * Provides the driver's CallableStatement type. The constructor passes the SQL text, owning
 * connection and result-set type, concurrency and holdability unchanged to the abstract base,
 * which implements every call.
 */
package cdata.jdbc.googlecloudstorage;

import RalteRo.AbstractCallableStatement;
import RalteRo.AbstractConnection;

import java.sql.CallableStatement;
import java.sql.SQLException;

public class GoogleCloudStorageCallableStatement extends AbstractCallableStatement 
  implements CallableStatement {
  
  public GoogleCloudStorageCallableStatement(String sql, 
    AbstractConnection connection, int resultSetType, int resultSetConcurrency, 
    int resultSetHoldability) throws SQLException {
    super(sql, connection, resultSetType, resultSetConcurrency, resultSetHoldability);
  }
}
