/*
 * Exposes result data as a standard JDBC ResultSet and takes all of its behaviour from its base
 * class.
 */
package cdata.jdbc.googlecloudstorage;

import RalteRo.AbstractConnection;
import RalteRo.ResultSetData;
import RalteRo.CoreSPResultSet;

import java.sql.SQLException;

public class GoogleCloudStorageSPResultSet extends CoreSPResultSet implements java.sql.ResultSet {
    
      /**
       * Package-private; it hands the data and its owning connection unchanged to the base class.
       */
      GoogleCloudStorageSPResultSet(ResultSetData data, AbstractConnection conn) throws SQLException {
        super(data, conn);
    }
}
