/*
 * Provides the driver's ResultSet type. Its package-private constructor passes the row data and
 * connection to the abstract base and is called by
 * GoogleCloudStorageJDBCClassFactory.createResultSet.
 */
package cdata.jdbc.googlecloudstorage;

import RalteRo.AbstractConnection;
import RalteRo.AbstractResultSet;
import RalteRo.ResultSetData;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
*
* <p> Intended for internal use only.
*
*/
public class GoogleCloudStorageResultSet extends AbstractResultSet implements ResultSet
{

  GoogleCloudStorageResultSet(ResultSetData rsData,
      AbstractConnection connection) throws SQLException
  {
    super(rsData, connection);
  }
}
