/*
 * Implements a pooled connection that owns one physical driver connection and hands out one
 * LogicalConnection wrapper over it at a time, passing itself to the wrapper as owner. Connection event
 * listeners are kept in a list guarded by its own lock and are notified of close and error events
 * through fireConnectionEvent. Statement event listeners are not supported. close releases the
 * logical wrapper, then the physical connection, then forgets all listeners.
 */
package cdata.jdbc.googlecloudstorage;

import RalteRo.ExceptionUtils;
import RalteRo.LogicalConnection;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Vector;

import javax.sql.ConnectionEvent;
import javax.sql.ConnectionEventListener;
import javax.sql.PooledConnection;
import javax.sql.StatementEventListener;

/**
 * A connection to an <code>Google Cloud Storage</code> datasource.
 * 
 * 
 * 
 */
public class GoogleCloudStoragePooledConnection implements PooledConnection {

    /**
     * Every access is wrapped in synchronized(listeners), so adding, removing, clearing and
     * dispatching never interleave.
     */
    private final Vector<ConnectionEventListener> listeners = new Vector<ConnectionEventListener>();
    private Connection physicalConnection;
    private Connection logicalConnection;

    /**
     * Package-private: built by GoogleCloudStorageConnectionPoolDataSource, which has already
     * refused a null connection.
     */
    GoogleCloudStoragePooledConnection(Connection internalConnection) throws SQLException {
    	physicalConnection = internalConnection;
        logicalConnection = null;
    }

    @Override
    public Connection getConnection() throws SQLException {
    	if (physicalConnection == null) {
			// When the physical connection is gone, for example after close, listeners receive an
			// error event carrying this message, and the caller gets it as an SQLException.
			fireConnectionEvent(2,
					new Exception("Invalid physical connection."));
			throw ExceptionUtils.newSqlException("Invalid physical connection.");
		}
    	// The same wrapper is returned until it is closed; a closed one is replaced by a new wrapper
    	// over the same physical connection.
    	if ( logicalConnection == null || logicalConnection.isClosed() ) 
    		logicalConnection = new LogicalConnection(physicalConnection, this);
    	
        return logicalConnection;
    }

    @Override
    public void addConnectionEventListener(ConnectionEventListener listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    @Override
    public void close() throws SQLException {
        // The logical wrapper is closed before the physical connection beneath it. Both fields are
        // nulled, so a second close skips them.
        synchronized (this)
		{
			if (null != logicalConnection)
			{
				logicalConnection.close();
				logicalConnection = null;
			}

			if (null != physicalConnection)
			{
				physicalConnection.close();
				physicalConnection = null;
			}

        }
        // Listeners are cleared only after both connections are closed, under the list's own lock
        // rather than the instance lock.
        synchronized (listeners) {
            listeners.clear();
        }
    }

    @Override
    public void removeConnectionEventListener(ConnectionEventListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    @Override
    public void addStatementEventListener(StatementEventListener listener) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void removeStatementEventListener(StatementEventListener listener) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    // eventType: 1 = connection closed, 2 = connection error
    public void fireConnectionEvent(int eventType, Exception ex) {
        // Listeners are called while the list lock is held, so another thread adding or removing a
        // listener waits until dispatch finishes.
        synchronized (listeners) {
            for (int i = 0; i < listeners.size(); i++) {
                ConnectionEventListener listener = listeners.elementAt(i);
                if (listener != null) {
                    // A new event is built for each listener, carrying the exception converted to
                    // an SQLException. Event types other than 1 and 2 build the event but notify
                    // no one.
                    ConnectionEvent evt = new ConnectionEvent(this, ExceptionUtils.toSqlException(ex));
                    switch (eventType) {
                        case 1:
                            listener.connectionClosed(evt);
                            break;
                        case 2:
                            listener.connectionErrorOccurred(evt);
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }
}
