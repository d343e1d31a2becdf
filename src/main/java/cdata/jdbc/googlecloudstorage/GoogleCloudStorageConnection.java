/*
 * Wraps the shared abstract connection for this driver and gates statement creation on a license
 * check. Every create and prepare method first runs validateLicense, which catches its own
 * exceptions and stores any failure in pendingError. The prepare methods then let the base class
 * build the statement and call rethrowPendingError to decide whether that stored failure is thrown
 * or the statement is returned. The settings object is the state all methods share: tracing,
 * connection properties, schema definitions, license lookups and the Kerberos token written by run
 * all go through it.
 */
package cdata.jdbc.googlecloudstorage;

import RalteRo.AbstractConnection;
import RalteRo.ConnectionSettings;
import RalteRo.ErrorInfo;
import RalteRo.ExceptionUtils;
import RalteRo.FunctionDef;
import RalteRo.FunctionRegistry;
import RalteRo.JdbcClassFactory;
import RalteRo.LicenseUtils;
import RalteRo.LogCategory;
import RalteRo.ObjectSchemaAdapter;
import RalteRo.SchemaDefinition;
import RalteRo.SchemaDefinitionAdapter;
import RalteRo.StringUtils;
import RalteRo.WrappedStatement;

import java.security.PrivilegedExceptionAction;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.concurrent.Executor;

import org.ietf.jgss.GSSContext;
import org.ietf.jgss.GSSManager;
import org.ietf.jgss.GSSName;
import org.ietf.jgss.Oid;

/**
*
* <p> An open connection with a data source.
*
*
*/
public class GoogleCloudStorageConnection extends AbstractConnection 
  implements PrivilegedExceptionAction<Boolean>, Connection {
  
  /**
   * Constructor for internal use.
   */
  public GoogleCloudStorageConnection(ConnectionSettings settings){
    super(settings);
  }
  
  @Override
  public JdbcClassFactory createClassFactory() 
  {
    // Supplies the factory whose methods build this package's statement, result-set and metadata
    // classes from their constructor arguments.
    return new GoogleCloudStorageJDBCClassFactory();
  }
    
    
  /**
   * Registers the specified function.
   *
   * @param functionDef  the definition of the function to register
   * @throws SQLException if registration fails
   */
  public static void registerFunction(FunctionDef functionDef) 
    throws SQLException
  {
    try
    {
      // Any failure from the registry, checked or unchecked, is turned into an SQLException built
      // from the message ErrorInfo extracts, so callers of this static method see a single
      // exception type.
      FunctionRegistry.register(functionDef);
    }
    catch (Exception e)
    {
      throw ExceptionUtils.newSqlException(ErrorInfo.getMessage(e));
    }
  }

  /**
   * Creates a <code>Statement</code> object for sending SQL statements to
   * the database.
   *
   * @return  a standard <code>Statement<code/> object.
   * @throws SQLException if error occurs
   */
  @Override
  public Statement createStatement() throws SQLException {
    // The createStatement overloads run the license check but do not call rethrowPendingError, so
    // a stored failure does not keep them from returning a statement.
    validateLicense();

    return super.createStatement();
  }
  
  /**
   * Creates a <code>Statement</code> object that generates
   * result sets with the given type and concurrency.
   *
   * @return  a new <code>Statement<code/> object.
   * @throws SQLException if error occurs
   */
  @Override
  public Statement createStatement(int resultSetType, 
    int resultSetConcurrency) throws SQLException {
    
    validateLicense();

    return super.createStatement(resultSetType, resultSetConcurrency);
  }
  
  /**
   * Creates a <code>Statement</code> object that generates
   * result sets with the given type, concurrency and holdability.
   *
   * @return  a new <code>Statement<code/> object.
   * @throws SQLException if error occurs
   */
  @Override
  public Statement createStatement(int resultSetType, 
    int resultSetConcurrency, int resultSetHoldability) throws SQLException {
    
    validateLicense();

    return super.createStatement(resultSetType, resultSetConcurrency, 
      resultSetHoldability);
  }
  
  /**
   * Creates a <code>PreparedStatement<code/> object for sending
   * the given SQL statement.
   *
   * @param sql  the string specifies SQL statement.
   * @return a new <code>PreparedStatement<code/> object.
   * @throws SQLException if error occurs
   */
  @Override
  public PreparedStatement prepareStatement(String sql) throws SQLException {
    
    validateLicense();

    // The SQL text is traced before the statement is built, so it is recorded even when preparing
    // fails or the stored license error is thrown afterwards.
    settings.trace("PrepareStatement: [" + sql + "]", 5);
    
    PreparedStatement preparedStatement = super.prepareStatement(sql);
    // The statement is built first and checked second: if rethrowPendingError throws the stored
    // license error, the statement just built is not returned to the caller.
    rethrowPendingError(preparedStatement);
    
    return preparedStatement;
  }

  /**
   * Creates a <code>PreparedStatement<code/> object for sending
   * SQL statement to be precompiled.
   *
   * @param autoGeneratedKeys one of the following constants:Statement.RETURN_GENERATED_KEYS or 
   * Statement.NO_GENERATED_KEYS
   * @return a new <code>PreparedStatement<code/> object.
   * @throws SQLException if error occurs
   */
  @Override
  public PreparedStatement prepareStatement(String sql, int autoGeneratedKeys) throws SQLException {
    validateLicense();
    settings.trace("PrepareStatement: [" + sql + "]", 5);
    
    PreparedStatement preparedStatement = super.prepareStatement(sql, autoGeneratedKeys);
    rethrowPendingError(preparedStatement);
    
    return preparedStatement;
  }

  @Override
  public PreparedStatement prepareStatement(String sql, int[] columnIndexes) throws SQLException {
    validateLicense();
    settings.trace("PrepareStatement: [" + sql + "]", 5);
    
    PreparedStatement preparedStatement = super.prepareStatement(sql, columnIndexes);
    rethrowPendingError(preparedStatement);
    
    return preparedStatement;
  }

  /**
   * Creates a default <code>PreparedStatement<code/> object that has 
   * the capability to retrieve auto-generated keys.
   *
   * @param columnNames the name of the columns specified should be 
   * returned from the insert statement.
   * @return a new <code>PreparedStatement<code/> object.
   * @throws SQLException if error occurs
   */
  @Override
  public PreparedStatement prepareStatement(String sql, String[] columnNames) throws SQLException {
    validateLicense();
    settings.trace("PrepareStatement: [" + sql + "]", 5);
    
    PreparedStatement preparedStatement = super.prepareStatement(sql, columnNames);
    rethrowPendingError(preparedStatement);
    
    return preparedStatement;
  }

  /**
   * Creates a <code>PreparedStatement<code/> object that generates result sets 
   * with the given type and concurrency.
   *
   * @param sql  the string specifies SQL statement.
   * @param resultSetType  the type of <code>ResultSet</code> object to return.
   * @param resultSetConcurrency  the concurrency of <code>ResultSet</code> to return.
   * @return a new <code>PreparedStatement<code/> object.
   * @throws SQLException if error occurs
   */
  @Override
  public PreparedStatement prepareStatement(String sql, int resultSetType, 
    int resultSetConcurrency) throws SQLException {
    validateLicense();
    settings.trace("PrepareStatement: [" + sql + "]", 5);
    
    PreparedStatement preparedStatement = super.prepareStatement(sql, resultSetType, resultSetConcurrency);
    rethrowPendingError(preparedStatement);
    
    return preparedStatement;
  }
  
  /**
   * Creates a <code>PreparedStatement<code/> object that generates result sets 
   * with the given type, concurrency and holdability.
   *
   * @param sql  the string specifies SQL statement.
   * @param resultSetType  the type of <code>ResultSet</code> object to return.
   * @param resultSetConcurrency  the concurrency of <code>ResultSet</code> to return.
   * @return a new <code>PreparedStatement<code/> object.
   * @throws SQLException if error occurs
   */
  @Override
  public PreparedStatement prepareStatement(String sql, int resultSetType, 
    int resultSetConcurrency, int resultSetHoldability) throws SQLException {
    validateLicense();
    settings.trace("PrepareStatement: [" + sql + "]", 5);
    
    PreparedStatement preparedStatement = super.prepareStatement(sql, resultSetType, resultSetConcurrency, resultSetHoldability);
    rethrowPendingError(preparedStatement);
    
    return preparedStatement;
  }
  
  /**
   * Creates a <code>CallableStatement<code/> object for calling database
   * stored procedures.
   * @param sql  the string specifies SQL statement.
   * @return a new <code>CallableStatement<code/> object.
   * @throws SQLException if error occurs
   */
  @Override
  public CallableStatement prepareCall(String sql) throws SQLException {
    validateLicense();

    settings.trace("PrepareCall: [" + sql + "]", 5);
    
    CallableStatement callableStatement = super.prepareCall(sql);
    // Callable statements pass through the same gate, so the statement the base class returns here
    // must also be a WrappedStatement for the cast in rethrowPendingError.
    rethrowPendingError(callableStatement);
    
    return callableStatement;
  }
  
  /**
   * Creates a <code>CallableStatement<code/> object for calling database
   * stored procedures.
   *
   * @param sql  the string specifies SQL statement.
   * @param resultSetType  the type of <code>ResultSet</code> object to return.
   * @param resultSetConcurrency  the concurrency of <code>ResultSet</code> to return.
   * @return a new <code>CallableStatement<code/> object.
   * @throws SQLException if error occurs
   */
  @Override
  public CallableStatement prepareCall(String sql, int resultSetType, 
    int resultSetConcurrency) throws SQLException {
    validateLicense();
    settings.trace("PrepareCall: [" + sql + "]", 5);
    
    CallableStatement callableStatement = super.prepareCall(sql, resultSetType, resultSetConcurrency);
    rethrowPendingError(callableStatement);
    
    return callableStatement;
  }
  
  /**
   * Creates a <code>CallableStatement<code/> object for calling database
   * stored procedures.
   *
   * @param sql  the string specifies SQL statement.
   * @param resultSetType  the type of <code>ResultSet</code> object to return.
   * @param resultSetConcurrency  the concurrency of <code>ResultSet</code> to return.
   * @return a new <code>CallableStatement<code/> object.
   * @throws SQLException if error occurs
   */
  @Override
  public CallableStatement prepareCall(String sql, int resultSetType, 
    int resultSetConcurrency, int resultSetHoldability) throws SQLException {
    validateLicense();
    settings.trace("PrepareCall: [" + sql + "]", 5);
    
    CallableStatement callableStatement = super.prepareCall(sql, resultSetType, resultSetConcurrency, resultSetHoldability);
    rethrowPendingError(callableStatement);
    
    return callableStatement;

  }
  
  
  
/**
 * Implementing PrivilegedExceptionAction lets this connection be handed to a privileged-action
 * runner, which calls this method. It performs the first initiator step of a GSS-API exchange and
 * stores the resulting token in the settings as kerberostoken. It returns true on success and
 * otherwise throws, so it never returns false.
 */
@Override
    public Boolean run() throws Exception {
        try {
            // A missing kerberosspn setting becomes an empty string, which leaves the service name
            // as HTTP@ with nothing after it.
            String spnHost = StringUtils.defaultIfNull(settings.getSetting("kerberosspn"), "");
            GSSManager manager = GSSManager.getInstance();
                        // Host-based service names take the form service@host, which is why HTTP@
                        // is prefixed to the SPN host. The same mechanism OID is used for the name
                        // and for the context below.
                        GSSName sname = manager.createName("HTTP@" + spnHost, GSSName.NT_HOSTBASED_SERVICE, new Oid("1.3.6.1.5.5.2"));
                        // A null credential makes the context act as the default initiator
                        // principal, and DEFAULT_LIFETIME leaves the context lifetime to the
                        // mechanism.
                        GSSContext context = manager.createContext(sname, new Oid("1.3.6.1.5.5.2"), null, GSSContext.DEFAULT_LIFETIME);
                        context.requestMutualAuth(true);  // Mutual authentication
                        // Confidentiality, integrity, replay detection and sequence detection are
                        // only requested. The mechanism decides which of them are granted.
                        context.requestConf(true);
                        context.requestInteg(true);
                        context.requestReplayDet(true);
                        context.requestSequenceDet(true);
                        byte[] token = new byte[0];
                        // An empty input token starts the exchange from the initiator side. The
                        // returned array is the first token to send, and this method makes no
                        // further round trips.
                        token = context.initSecContext(token, 0, token.length);
            
            String kerberosToken = StringUtils.toBase64(token);
            // The encoded token overwrites any earlier kerberostoken value in the shared settings,
            // so every call replaces the previous token.
            settings.setSetting("kerberostoken", kerberosToken);
            if (settings.getLogger() != null) settings.getLogger().log(3, LogCategory.NONE, "Successfully obtained Kerberos Token. KerberosSPN={0}", spnHost);
            return true;
        } catch (Exception e) {
            // Failures are logged only when a logger is present and are then rethrown unchanged,
            // so the caller of run sees the original exception.
            if (settings.getLogger() != null) settings.getLogger().log(3, LogCategory.NONE, e);
            throw e;
        }
    }
    public void testConnection() throws Exception {
        settings.testConnection();
    }
    
    /**
     * Writes straight into the shared settings without validation. The license check and run read
     * the same settings, for example rtk, OEMKey, PLI and kerberosspn, so values set here affect
     * later statement creation and token requests.
     */
    public void setConnectionProperty(String key,Object value){
    	settings.setSetting(key, value);
    }
    
    /**
     * A null argument clears the definition, and the cast to SchemaDefinition selects the settings
     * overload that takes that type. Any other value is wrapped in a SchemaDefinitionAdapter. A
     * bare null literal resolves to this overload because ISchemaDefinition is more specific than
     * Object.
     */
    public void setSchemaDefinition(ISchemaDefinition schemaDefinition) {
        if (schemaDefinition == null) {
            settings.setSchemaDefinition((SchemaDefinition) null);
        } else {
            settings.setSchemaDefinition(new SchemaDefinitionAdapter(schemaDefinition));            
        }
    }
    
    /**
     * Any non-null value is wrapped in an ObjectSchemaAdapter. An ISchemaDefinition whose static
     * type is Object also ends up here, because Java chooses the overload at compile time.
     */
    public void setSchemaDefinition(Object schemaDefinition) {
        if (schemaDefinition == null) {
            settings.setSchemaDefinition((SchemaDefinition) null);
        } else {
            settings.setSchemaDefinition(new ObjectSchemaAdapter(schemaDefinition));            
        }
    }

    /**
     * Closes the connection.
     *
     * @throws SQLException if error occurs during closing
     */
    @Override
    public void close() throws SQLException 
    {
      super.close();
    }

    @Override
    public void abort(Executor executor) throws SQLException 
    {
      super.abort(executor);
    }
      
    // Checks the license; a failure is kept in pendingError instead of being thrown.
    private void validateLicense() {
       // Clearing pendingError first means each call reports only its own check, so a failure from
       // an earlier statement creation does not carry over to a later one.
       pendingError = null; String key = null;
      try {
          int[] returnType = new int[1];
          
        // The runtime key is read up front but is used only in the fallback branch, when no usable
        // license key is found.
        String runtimeKey = settings.getSetting("rtk");
        
        SQLException ex = null;
        try {
          // The license key is taken from the first non-blank source, in this order: the OEMKey
          // client info property, then the OEMKey setting, then the PLI setting. An SQLException
          // from getClientInfo is rethrown and ends up in pendingError, so the later sources are
          // not tried.
          key = this.getClientInfo(StringUtils.sanitize("OEMKey"));
        }
        catch(SQLException se) {
          throw se;
        }
        
        if (StringUtils.isBlank(key)) {
          key = settings.getSetting("OEMKey");
        }
        if (StringUtils.isBlank(key)) {
          key = settings.getSetting("PLI");
        }
        
        // If the key is blank or LicenseUtils rejects its form, a full license check runs with the
        // runtime key. Any failure is logged when a logger exists and is rethrown, and the outer
        // catch then records it.
        if(StringUtils.isBlank(key) || !LicenseUtils.isLicenseKey(key)) {
          try {
            LicenseUtils.checkLicense(0x0E, this.getClass(), runtimeKey, returnType);
          } catch (Exception e) {
            if(settings.getLogger() != null) settings.getLogger().log(0, LogCategory.NONE, "Error validating license: {0}", StringUtils.describe(e));  
            throw e;
          }
        }else {
          // A key that passes the form check and starts with DataSync_ takes trialRowsLimit from
          // the TrialVersionRowsLimit setting, with the current trialRowsLimit passed as the
          // fallback value.
          if(StringUtils.startsWith(key,"DataSync_", false)){
            settings.trialRowsLimit = settings.getSetting("TrialVersionRowsLimit", settings.trialRowsLimit);  
          }
        }
      } catch (Exception ex) {
        // Every failure is stored as a RuntimeException: runtime exceptions as they are, checked
        // ones wrapped with the same message and the original as the cause. This lets
        // rethrowPendingError throw it from methods whose throws clause does not cover the
        // original type.
        if (ex instanceof RuntimeException) {
          pendingError = (RuntimeException) ex;
        }
        else {
          pendingError = new RuntimeException(ex.getMessage(), ex);
        }
      }
    }

 	// Throws the pending license error unless the statement is present and its flag 4 is clear.
 	private void rethrowPendingError(Statement statement) 
 	{
 	    // The cast assumes the base class returns a WrappedStatement. A null statement or a null
 	    // inner statement always lets the error through. Example: with pendingError set and inner
 	    // flags of 6, 6 & 4 is 4, so the error is thrown; with flags of 3, 3 & 4 is 0, so the
 	    // statement is returned and the error is not raised here.
 	    if (pendingError != null && !(statement != null && ((WrappedStatement) statement).getStatement() != null && ((((WrappedStatement) statement).getStatement().getFlags() & 4) == 0)))                             
 	      throw pendingError;
 		
 	}
}
