package cdata.jdbc.googlecloudstorage;

import RalteRo.CoreConnection;
import RalteRo.CoreResultSetMetaData;
import RalteRo.RequestProcessor;
import RalteRo.Info;

import java.sql.SQLException;

public class GoogleCloudStorageResultSetMetaData extends CoreResultSetMetaData implements java.sql.ResultSetMetaData {
    
      /**
       * Package-private, so only this package creates instances; every argument passes unchanged
       * to CoreResultSetMetaData.
       */
      GoogleCloudStorageResultSetMetaData(CoreConnection conn, Info[] t, RequestProcessor reqProc) throws SQLException {
      super(conn, t, reqProc);
    }   
}
