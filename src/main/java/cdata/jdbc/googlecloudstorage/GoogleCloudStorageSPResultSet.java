package cdata.jdbc.googlecloudstorage;

import RalteRo.CoreConnection;
import RalteRo.StoredProcedureResult;
import RalteRo.CoreSPResultSet;

import java.sql.SQLException;

public class GoogleCloudStorageSPResultSet extends CoreSPResultSet implements java.sql.ResultSet {
    
      /**
       * Package-private; the stored procedure result and connection pass unchanged to
       * CoreSPResultSet.
       */
      GoogleCloudStorageSPResultSet(StoredProcedureResult kb, CoreConnection conn) throws SQLException {
        super(kb, conn);
    }
}
