/*
 * Adapts the shared result-set metadata base class to the standard JDBC ResultSetMetaData
 * interface and adds no behaviour of its own.
 */
package cdata.jdbc.googlecloudstorage;

import RalteRo.AbstractConnection;
import RalteRo.CoreResultSetMetaData;
import RalteRo.ResultSetSchema;
import RalteRo.Info;

import java.sql.SQLException;

public class GoogleCloudStorageResultSetMetaData extends CoreResultSetMetaData implements java.sql.ResultSetMetaData {
    
      /**
       * Package-private, so only code in this package can create it; the arguments go unchanged to
       * the base class.
       */
      GoogleCloudStorageResultSetMetaData(AbstractConnection conn, Info[] columns, ResultSetSchema schema) throws SQLException {
      super(conn, columns, schema);
    }   
}
