/*
 * Reports fixed product and driver identity values on top of the shared database metadata, which
 * answers everything else from the connection passed in.
 */
package cdata.jdbc.googlecloudstorage;

import RalteRo.AbstractConnection;
import RalteRo.AbstractDatabaseMetaData;

import java.sql.DatabaseMetaData;
import java.sql.SQLException;

public class GoogleCloudStorageDatabaseMetaData extends AbstractDatabaseMetaData 
  implements DatabaseMetaData {

  public GoogleCloudStorageDatabaseMetaData(AbstractConnection connection) {
    super(connection);
  }
  
  /**
   * Returns the product name.
   *
   * @return Returns the product name.
   * @throws SQLException
   */
  @Override
  public String getDatabaseProductName() throws SQLException {
    return "Acme JDBC Driver for Google Cloud Storage 2023";
  }
  
  /**
   * Returns the product version.
   *
   * @return Returns the product version.
   * @throws SQLException
   */
  @Override
  public String getDatabaseProductVersion() throws SQLException {
    return "23.0.8770";
  }
  
  /**
   * Returns Major driver version
   *
   * @return Returns Major driver version
   */
  @Override
  public int getDriverMajorVersion() {
    // The major and minor numbers must match the leading parts of the version strings in this
    // class. GoogleCloudStorageDriverMain prints the same build string as getDriverVersion, so the
    // two files change together.
    return 23;
  }
  
  /**
   * Returns Minor driver version
   *
   * @return Returns Minor driver version
   */
  @Override
  public int getDriverMinorVersion() {
    return 0;
  }
  
  /**
   * Returns driver version
   *
   * @return Returns driver version
   */
  @Override
  public String getDriverVersion() throws SQLException {
    return "23.0.8770.0";
  }
}
