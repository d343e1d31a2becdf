/*
 * Provides a DataSource that keeps a JDBC URL and opens each connection by handing that URL to a
 * new GoogleCloudStorageDriver. The URL is the only connection state it holds. getReference stores
 * it together with the concrete class name, so GoogleCloudStorageDataSourceObjectFactory can
 * rebuild the same kind of data source from a naming Reference. The log writer is only stored and
 * returned, the login timeout is fixed at 0, and the wrapper methods treat this object as the only
 * thing it wraps.
 */
package cdata.jdbc.googlecloudstorage;

import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Properties;

import javax.naming.Reference;
import javax.naming.Referenceable;
import javax.naming.StringRefAddr;
import javax.sql.DataSource;

/**
 * A factory for connections to the physical data source that this DataSource object represents.
 * 
 * 
 * 
 */
public class GoogleCloudStorageDataSource implements Referenceable, DataSource {

    /**
     * Named as the factory in every Reference this class produces, so a naming service knows which
     * class rebuilds the data source.
     */
    private static final String objectFactoryName = GoogleCloudStorageDataSourceObjectFactory.class.getName();
    /**
     * The factory looks up the reference addresses by these constants. Changing a value makes
     * references stored under the old name unreadable.
     */
    public static final String REF_NAME_CLASS = "class";
    public static final String REF_NAME_URL = "_url";
    public static final String PROPERTY_NAME_USER = "user";
    public static final String PROPERTY_NAME_PWD = "password";
    private String url;
    private PrintWriter logWriter;

    public GoogleCloudStorageDataSource() {
        this(null);
    }

    public GoogleCloudStorageDataSource(String url) {
        this.url = url;
    }

    @Override
    public Connection getConnection() throws SQLException {
        return getConnection(null, null);
    }

    @Override
    public Connection getConnection(String username, String password) throws SQLException {
        Properties prop = new Properties();
        // Every call creates a fresh driver and connection, passing the stored URL and the user
        // name and password given here. A URL left null by the no-argument constructor is passed
        // on as null.
        if (username != null) prop.setProperty(PROPERTY_NAME_USER, username);
        if (password != null) prop.setProperty(PROPERTY_NAME_PWD, password);
        return new GoogleCloudStorageDriver().connect(url, prop);
    }

    public void setRTK(String runtimeKey) {
        // Calls a static method on the driver class, so the key is set at class level rather than
        // on this data source instance.
        GoogleCloudStorageDriver.setRTK(runtimeKey);
        
    }

    
    @Override
    public PrintWriter getLogWriter() throws SQLException {
        return logWriter;
    }

    /**
     * Assign a log writer;
     *
     * @param out  the log writer
     * @see #getLogWriter getLogWriter
     */
    @Override
    public void setLogWriter(final PrintWriter out) throws SQLException {
        logWriter = out;
    }

    /**
     * No-op
     * @param seconds
     * @throws SQLException
     */
    @Override
    public void setLoginTimeout(int seconds) throws SQLException {
        //no op
    };

    /**
     * @return always returns 0
     * @throws SQLException
     */
    @Override
    public int getLoginTimeout() throws SQLException {
        return 0;
    };

    /**
     * Returns the parent Logger.
     *
     * @return parent Logger
     * @throws java.sql.SQLFeatureNotSupportedException
     */
    @Override
    public java.util.logging.Logger getParentLogger() throws java.sql.SQLFeatureNotSupportedException {
        return null;
    }

    /**
     * Returns this object as <code>T</code>.
     *
     * @param <T> the type to return
     * @param iface
     * @return this object
     * @throws java.sql.SQLException
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T> T unwrap(Class<T> iface) throws java.sql.SQLException {
        // The cast is unchecked because T is erased, so a mismatch only shows at the caller's
        // assignment. isWrapperFor tells beforehand whether the cast fits.
        return (T) this;
    }

    /**
     * Returns true if this is a wrapper for <code>iface</code>
     *
     * @param iface
     * @return true if this is a wrapper for <code>iface</code>
     * @throws SQLException
     */
    @Override
    public boolean isWrapperFor(Class<?> iface) throws SQLException {
        // For a pooled data source, GoogleCloudStorageDataSource.class is also accepted, because
        // isInstance follows the class hierarchy.
        return (iface.isInstance(this));
    }

    @Override
    public Reference getReference() {
        // The class name comes from getClass, so a GoogleCloudStorageConnectionPoolDataSource
        // records its own name and is recreated as a pooled source. A null URL is still added, but
        // the factory refuses a null or empty URL when reading the reference back.
        Reference ref = new Reference(getClass().getName(), objectFactoryName, null);
        ref.add(new StringRefAddr(REF_NAME_CLASS, getClass().getName()));
        ref.add(new StringRefAddr(REF_NAME_URL, url));
        return ref;
    }

    /**
     * @return the URL
     */
    public String getUrl() {
        return url;
    }

    /**
     * @param url the JDBC URL to set in the string format.
     */
    public void setUrl(String url) {
        this.url = url;
    }
    
    /**
     * @return the URL
     */
    public String getURL() {
        // getURL and getUrl read the same field, and setURL and setUrl write it, so either
        // spelling of the property works.
        return url;
    }

    /**
     * @param url the JDBC URL to set in the string format.
     */
    public void setURL(String url) {
        this.url = url;
    }
}
