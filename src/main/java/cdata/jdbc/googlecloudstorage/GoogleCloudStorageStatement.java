package cdata.jdbc.googlecloudstorage;

import RalteRo.CoreConnection;
import RalteRo.CoreStatement;

import java.sql.SQLException;

public class GoogleCloudStorageStatement extends CoreStatement implements java.sql.Statement {
    
    public GoogleCloudStorageStatement(CoreConnection esc, int resultSetType, int rsc, int resultSetHoldability) throws SQLException {
      // Every statement passes the fixed value 2; the caller's remaining arguments follow
      // unchanged.
      super(esc, 2, resultSetType, rsc, resultSetHoldability);
    }
}
