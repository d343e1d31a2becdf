/*
 * Adds pooled-connection support to the plain data source. Each pooled connection opens a new
 * driver connection through the inherited getConnection and wraps it in a
 * GoogleCloudStoragePooledConnection, which holds it from then on.
 */
package cdata.jdbc.googlecloudstorage;

import RalteRo.ExceptionUtils;

import java.sql.Connection;
import java.sql.SQLException;

import javax.sql.ConnectionPoolDataSource;
import javax.sql.PooledConnection;

/**
 * A factory for connections to the physical data source that this ConnectionPoolDataSource represents.
 * 
 * 
 * 
 */
public class GoogleCloudStorageConnectionPoolDataSource extends GoogleCloudStorageDataSource implements ConnectionPoolDataSource {

    public GoogleCloudStorageConnectionPoolDataSource() {
        super();
    }

    public GoogleCloudStorageConnectionPoolDataSource(String url) {
        super(url);
    }

    @Override
    public PooledConnection getPooledConnection() throws SQLException {
        // The no-argument form passes null credentials to the two-argument form below.
        return getPooledConnection(null, null);
    }

    @Override
    public PooledConnection getPooledConnection(String user, String password) throws SQLException {
        Connection internalConnection = getConnection(user, password);
        // A null physical connection is reported as an SQLException here, so
        // GoogleCloudStoragePooledConnection is never constructed around null.
        if (internalConnection != null) {
            return new GoogleCloudStoragePooledConnection(internalConnection);
        } else {
            throw ExceptionUtils.newSqlException("Invalid physical connection.");
        }
    }
}
