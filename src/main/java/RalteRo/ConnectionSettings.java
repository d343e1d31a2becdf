/*
 * Holds a connection's settings and serves them to the query core. Names pass through the ALIASES
 * table when read or written. The same object also logs when a Logfile is set, and keeps a
 * per-connection cache of parsed table and procedure scripts that feeds metadata and script
 * lookups. It also collects the rows inserted into #TEMP tables for the aggregate reader, and runs
 * SQL through QueryStatement. Static helpers copy firewall, proxy, SSL and log settings from a
 * SettingsMap onto protocol objects through the small nested interfaces, and build directory
 * listings from a ListingSource.
 */
package RalteRo;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class ConnectionSettings implements ConnectionProperties, LogCallback, MetadataProvider {
  /**
   * Connection properties the core reads under an internal name: internal name, then property.
   */
  private static final String[][] ALIASES = new String[][] {{"jwt_cert_store_type", "OAuthJWTCertType"}};
  /**
   * Values are kept under the property name that propertyName gives, so an internal name and its
   * property share one entry.
   */
  private final PropertyMap properties = new PropertyMap();
  /**
   * Keyed by upper-case script name plus ".RSB" or ".RSD". It is emptied whenever the schema
   * definition changes.
   */
  private final Hashtable<String, Script> scripts = new Hashtable<String, Script>();
  /**
   * The rows inserted into each #TEMP table of this connection, by upper-case name, in order.
   */
  private final Map<String, List<List<String[]>>> tempTables = new HashMap<String, List<List<String[]>>>();
  /**
   * When null, only the driver's built-in CloudStorageSchemas are consulted.
   */
  private SchemaDefinition schemaDefinition;
  /**
   * Stays null unless Logfile is set, and every logging method checks for null before writing.
   */
  private LogConfig logger;
  /**
   * Caps the rows of each result when positive.
   */
  public int trialRowsLimit = -1;
  /**
   * The access token of the connection's sign-in, once obtained.
   */
  String accessToken;

  /**
   * Each incoming property goes through setSetting, so aliased names land under their property
   * name. The logger is built only after all properties are stored, because it reads Logfile and
   * Verbosity from them. Verbosity falls back to 1 when missing.
   */
  public ConnectionSettings(Properties info) {
    for (String name : info.stringPropertyNames()) {
      setSetting(name, info.getProperty(name));
    }
    if (!StringUtils.isBlank(getSetting("Logfile"))) {
      logger = new LogConfig(this);
      logger.setLogFile(getSetting("Logfile"));
      logger.setVerbosity(StringUtils.toInt(getSetting("Verbosity"), 1));
    }
  }

  /**
   * The match ignores case, so "JWT_CERT_STORE_TYPE" also becomes "OAuthJWTCertType". Names not in
   * ALIASES come back unchanged.
   */
  private static String propertyName(String name) {
    for (String[] alias : ALIASES) {
      if (alias[0].equalsIgnoreCase(name)) return alias[1];
    }
    return name;
  }

  public String getSetting(String name) {
    return properties.get(propertyName(name));
  }

  /**
   * A setting converted to the type of the default, or the default when unset or not convertible.
   */
  @SuppressWarnings("unchecked")
  public <T> T getSetting(String name, T defaultValue) {
    // A null value gives the default, and a null default gives the raw string. Otherwise the
    // string is converted by the default's type: with default 60, " 30 " is trimmed to 30 and
    // "abc" falls back to 60. Booleans go through StringUtils.toBoolean with the default as
    // fallback. Any other default type gets the raw string.
    String value = getSetting(name);
    if (StringUtils.isBlank(value) || defaultValue == null) return value == null ? defaultValue : (T) value;
    try {
      if (defaultValue instanceof Integer) return (T) Integer.valueOf(value.trim());
      if (defaultValue instanceof Long) return (T) Long.valueOf(value.trim());
      if (defaultValue instanceof Boolean) return (T) Boolean.valueOf(StringUtils.toBoolean(value, (Boolean) defaultValue));
      return (T) value;
    } catch (NumberFormatException e) {
      return defaultValue;
    }
  }

  /**
   * A null value is stored as null. Anything else is stored as its string form, so Integer 5
   * becomes "5".
   */
  public void setSetting(String name, Object value) {
    properties.set(propertyName(name), value == null ? null : String.valueOf(value));
  }

  /**
   * All settings as Name=Value pairs, under their internal names where the core has one.
   */
  public PropertyMap getSettings() {
    PropertyMap map = new PropertyMap();
    for (Map.Entry<String, String> entry : properties.toMap().entrySet()) {
      String name = entry.getKey();
      // The reverse of propertyName: a stored "OAuthJWTCertType" is reported as
      // "jwt_cert_store_type".
      for (String[] alias : ALIASES) {
        if (alias[1].equalsIgnoreCase(name)) name = alias[0];
      }
      map.set(name, entry.getValue());
    }
    return map;
  }

  public LogConfig getLogger() {
    return logger;
  }

  /**
   * Writes a line to the log when Verbosity is at least the level.
   */
  public void trace(String message, int level) {
    if (logger != null) logger.log(level, LogCategory.EXEC, message);
  }

  public void testConnection() throws Exception {
    // The result is closed at once. Only the absence of an exception matters, and any failure
    // reaches the caller.
    execute("SELECT * FROM sys_connect", new Object[0], null).close();
  }

  public void setSchemaDefinition(SchemaDefinition definition) {
    schemaDefinition = definition;
    // Scripts parsed from the previous definition would otherwise keep being served from the
    // cache.
    scripts.clear();
  }

  @Override
  public String getProperty(String name) {
    return getSetting(name);
  }

  @Override
  public int getIntProperty(String name, int defaultValue) {
    return StringUtils.toInt(getSetting(name), defaultValue);
  }

  /**
   * The driver runs with the rights of its caller, so no operation is constrained here.
   */
  @Override
  public void checkPermission(String constraint, String operation) {
  }

  @Override
  public AggregateReader getAggregateParser() {
    return new AggregateReader(tempTables);
  }

  void addTempRow(String table, List<String[]> values) {
    // The upper-case key lets "#temp" and "#TEMP" share one list. Each call appends one insert's
    // rows after the earlier ones.
    tempTables.computeIfAbsent(StringUtils.toUpperCase(table), name -> new ArrayList<List<String[]>>()).add(values);
  }

  @Override
  public void log(int level, Messages category, String message) {
    if (logger != null) logger.log(level, category.category, message);
  }

  @Override
  public void logDetail(int level, String prefix, String message, String category, String detail) {
    // With category "SSL " and detail "Certif", as applySslSettings passes, the suffix becomes
    // "[SSL |Certif]". The prefix is joined to the message with a space.
    if (logger != null) logger.log(level, LogCategory.NONE.withSuffix("[" + category + "|" + detail + "]"), prefix + " " + message);
  }

  /**
   * The script of a table (.RSD) or procedure (.RSB), parsed once per connection; null when no
   * script has the name. A supplied schema definition is asked before the driver's own scripts.
   */
  public Script getScript(String name, boolean procedure) throws DataProviderException {
    // For example, name "files" as a table gives the key "FILES.RSD".
    String key = StringUtils.toUpperCase(name) + (procedure ? ".RSB" : ".RSD");
    Script script = scripts.get(key);
    if (script == null) {
      String text = schemaDefinition == null ? null : schemaDefinition.getSchema(key);
      if (text == null) text = CloudStorageSchemas.getDefault().getSchema(key);
      // A miss is not cached, so a schema definition set later can still supply the script.
      if (text == null) return null;
      script = Script.parse(StringUtils.toUpperCase(name), procedure, text);
      scripts.put(key, script);
    }
    return script;
  }

  /**
   * The tables or procedures that the metadata lists: every script but the hidden and internal ones.
   */
  public List<Script> getScripts(boolean procedures) throws DataProviderException {
    // Built-in names come first and definition names are added after them. Duplicate keys collapse
    // in the TreeMap, which also sorts the result by upper-case key.
    ArrayList<String> names = new ArrayList<String>(java.util.Arrays.asList(CloudStorageSchemas.getDefault().getSchemaNames()));
    if (schemaDefinition != null) names.addAll(java.util.Arrays.asList(schemaDefinition.getSchemaNames()));
    java.util.TreeMap<String, Script> listed = new java.util.TreeMap<String, Script>();
    for (String key : names) {
      String upper = StringUtils.toUpperCase(key);
      if (upper.endsWith(procedures ? ".RSB" : ".RSD")) {
        // Drops the four-character extension, so getScript can rebuild the same key and reuse the
        // cache.
        Script script = getScript(upper.substring(0, upper.length() - 4), procedures);
        if (script != null && !script.isHidden()) listed.put(upper, script);
      }
    }
    return new ArrayList<Script>(listed.values());
  }

  /**
   * The procedures of the scripts, as the metadata lists them.
   */
  @Override
  public ProcedureInfo[] getProcedures(String catalog, String procedurePattern) throws DataProviderException {
    ArrayList<ProcedureInfo> list = new ArrayList<ProcedureInfo>();
    for (Script script : getScripts(true)) {
      // The pattern is matched against the script title with SQL LIKE semantics from
      // AbstractDatabaseMetaData.
      if (AbstractDatabaseMetaData.like(procedurePattern, script.getTitle())) list.add(new ProcedureInfo(script.getTitle(), script.getDescription()));
    }
    return list.toArray(new ProcedureInfo[0]);
  }

  /**
   * A procedure's inputs, then its outputs.
   */
  @Override
  public ProcedureParameter[] getProcedureParameters(String catalog, String procedurePattern, String procedure) throws DataProviderException {
    Script script = getScript(procedure, true);
    if (script == null) throw new DataProviderException("500", "The procedure '" + procedure + "' does not exist.");
    ArrayList<ProcedureParameter> list = new ArrayList<ProcedureParameter>();
    // Inputs are marked as not output and carry their own required flag. Outputs that follow are
    // marked as output and never required.
    for (Info input : script.getInputs()) list.add(new ProcedureParameter(input.getName(), input.getXsType(), false, input.required, input.description));
    for (Info output : script.getOutputs()) list.add(new ProcedureParameter(output.getName(), output.getXsType(), true, false, output.description));
    return list.toArray(new ProcedureParameter[0]);
  }

  /**
   * Drops parsed scripts: all of them, or those of one kind (tables or procedures), or one name.
   */
  public void clearScripts(String cacheType, String name) {
    // A null or empty type means "All".
    String type = StringUtils.defaultIfEmpty(cacheType, "All");
    // The loop walks a copy of the keys so it can remove from the Hashtable while iterating.
    for (String key : new ArrayList<String>(scripts.keySet())) {
      // For any type other than "All", one that starts with "procedure" in any case selects .RSB
      // keys, and every other type selects .RSD keys. So "Procedures" picks procedures and
      // "Tables" picks tables.
      boolean kind = type.equalsIgnoreCase("All") || (key.endsWith(".RSB") == type.toLowerCase().startsWith("procedure"));
      // The name is compared with the key's own extension appended, ignoring case, so "files"
      // removes "FILES.RSD".
      if (kind && (StringUtils.isNullOrEmpty(name) || key.equalsIgnoreCase(name + key.substring(key.length() - 4)))) scripts.remove(key);
    }
  }

  /**
   * Runs one SQL statement with its positional and named parameters.
   */
  public ResultSetData execute(String sql, Object[] parameters, Map<String, Object> namedParameters) throws SQLException {
    // The statement is parsed again on every call.
    return QueryStatement.parse(sql).execute(this, parameters, namedParameters);
  }

  /**
   * Receives the firewall values that applyFirewall reads from a SettingsMap.
   */
  static interface FirewallSettings {
    void clearFirewall();
    void setFirewallHost(String firewallHost);
    void setFirewallPassword(String firewallPassword);
    void setFirewallUser(String firewallUser);
    void setFirewallPort(int firewallPort);
    void setFirewallType(int firewallType);
  }

  /**
   * Receives the TLS version and the certificates that applySslSettings selects. Other SSL flags
   * go in as options.
   */
  static interface SslSettings extends ConfigSink {
    void setClientCert(int certStoreType, String certStore, String certPassword, String certSubject);
    void loadServerCert(String serverCertStore);
    void setServerCert(int certStoreType, String certStore, String certPassword, String certSubject);
    void setTlsVersion(int tlsVersion);
  }

  /**
   * Receives the proxy values that applyProxySettings reads. An auth token goes in as an option.
   */
  static interface ProxySettings extends ConfigSink {
    void setProxy(String proxyServer, int proxyPort) throws DataProviderException;
    void setProxyAuthScheme(String authScheme);
    void setProxyUser(String proxyUser);
    void setProxyPassword(String proxyPassword);
    void setProxySslType(int aSSLType);
  }

  /**
   * Accepts one Name=Value option string, for example "LogLevel=1".
   */
  static interface ConfigSink {
    public String addOption(String option);
  }

  /**
   * After changeDirectory and beginListing, entries are read by index from 0 to getEntryCount() -
   * 1.
   */
  static interface ListingSource {
    void setListingContext(Object proto);
    void beginListing() throws DataProviderException;
    int getEntryCount() throws DataProviderException;
    boolean isDirectory(int entry) throws DataProviderException;
    String getEntryName(int entry) throws DataProviderException;
    String getEntrySize(int entry) throws DataProviderException;
    String getEntryModTime(int entry) throws DataProviderException;
    void changeDirectory(String path);
  }

  public static ListSink listDirectory(ListingSource protocol, SettingsMap info, Callback callback, String path) throws DataProviderException {
    int nCount = 0;
    ListSink lister;

    // The context stays null while listing, and the finally block sets it to the callback even
    // when listing fails.
    protocol.setListingContext(null);

    try {
      lister = ListingUtil.createListSink(info);

      String newPath = path;

      // For path "docs", newPath becomes "docs/" and the directory change goes to "/docs/". A file
      // "a.txt" is then named "docs/a.txt", and a directory "sub" is named "docs/sub/".
      if (!newPath.endsWith("/")) newPath += "/";

      protocol.changeDirectory(newPath.startsWith("/") ? newPath : "/" + newPath);

      protocol.beginListing();

      nCount = protocol.getEntryCount();

      for (int i = 0; i < nCount; i++) {
        String entryName = protocol.getEntryName(i);
        boolean bIsDirectory = protocol.isDirectory(i);
        String fullName = newPath + entryName;

        if (bIsDirectory) fullName += "/";

        // The fourth argument is true for files only. An empty size or modification time is stored
        // as -1.
        FileEntryImpl entry = new FileEntryImpl(info.getId(), fullName, entryName, !bIsDirectory, !StringUtils.isEmpty(protocol.getEntrySize(i)) ? FileUtil.parse(protocol.getEntrySize(i)).longValue() : -1, !StringUtils.isEmpty(protocol.getEntryModTime(i)) ? FileUtil.parse(protocol.getEntryModTime(i)).longValue() : -1);
        lister.add(entry);
      }
    } finally {
      protocol.setListingContext(callback);
    }

    return lister;
  }

  public static void applyFirewall(FirewallSettings protocol, SettingsMap connectionInfo) throws DataProviderException {
    String firewallHost = connectionInfo.getValue("firewall_server");

    // Nothing is configured when firewall_server is empty. The port defaults to 0.
    if (!StringUtils.isEmpty(firewallHost)) {
      int firewallPort = connectionInfo.getIntValue("firewall_port", 0);
      String firewallUser = connectionInfo.getValue("firewall_user");
      String firewallPassword = connectionInfo.getValue("firewall_password");
      String firewallType = connectionInfo.getValueOrDefault("firewall_type", "");

      protocol.clearFirewall();

      protocol.setFirewallHost(firewallHost);
      protocol.setFirewallPort(firewallPort);

      // The password is passed only together with a non-empty user.
      if (!StringUtils.isEmpty(firewallUser)) {
        protocol.setFirewallUser(firewallUser);
        protocol.setFirewallPassword(firewallPassword);
      }

      // Names are matched ignoring case: none → 0, tunnel → 1, socks4 → 2, socks5 → 3. An empty or
      // unknown type leaves the type unset.
      if (firewallType.equalsIgnoreCase("none")) {
        protocol.setFirewallType(0);
      } else if (firewallType.equalsIgnoreCase("tunnel")) {
        protocol.setFirewallType(1);
      } else if (firewallType.equalsIgnoreCase("socks4")) {
        protocol.setFirewallType(2);
      } else if (firewallType.equalsIgnoreCase("socks5")) {
        protocol.setFirewallType(3);
      }
    }
  }

  public static void applySecurityOptions(ConfigSink protocol, SettingsMap connectionInfo) throws DataProviderException {
    // UseInternalSecurityAPI wins when both flags are true.
    if (StringUtils.toBoolean(connectionInfo.getValue("UseInternalSecurityAPI"), false)) {
      protocol.addOption("UseInternalSecurityAPI=true");
    } else if (StringUtils.toBoolean(connectionInfo.getValue("UseManagedSecurityAPI"), false)) {
      protocol.addOption("UseManagedSecurityAPI=true");
    }

    int verbosity = StringUtils.toInt(connectionInfo.getValue("Verbosity"), -1);

    // A missing Verbosity gives -1, so no LogLevel option is added. Verbosity 2 adds "LogLevel=1".
    if(verbosity > -1) {
      protocol.addOption("LogLevel=" + toLogLevel(verbosity));
    }
  }

  public static void applySslSettings(SslSettings protocol, SettingsMap connectionInfo) throws DataProviderException {
    boolean useDefaultSecurity = true;

    if (StringUtils.toBoolean(connectionInfo.getValue("UseInternalSecurityAPI"), false)) {
      useDefaultSecurity = false;
    } else if (StringUtils.toBoolean(connectionInfo.getValue("UseManagedSecurityAPI"), false)) {
      useDefaultSecurity = false;
    }

    // TLS version 1 is set only when neither security API flag is true.
    if (useDefaultSecurity) {
      protocol.setTlsVersion(1);
    }

    protocol.addOption("SSLIncludeCertChain=true");

    // SSLServerCert takes precedence, and SSLCert is used only when it is empty.
    String ssl_server_cert = StringUtils.firstNonEmpty(connectionInfo.getValue("SSLServerCert"), connectionInfo.getValue("SSLCert"));

    if (!StringUtils.isEmpty(ssl_server_cert)) {
      // "*" accepts any server certificate, and nothing else is configured for the server side.
      if (ssl_server_cert.equals("*")) {
        protocol.addOption("AcceptAnyServerCert=true");
      } else {
        boolean bCertificateLoaded = true;

        // Only a value that looks like a file path is loaded as a file. A load failure is logged
        // at level 4 and not rethrown.
        if (StringUtils.isFilePath(ssl_server_cert)) {
          try {
            protocol.loadServerCert(ssl_server_cert);
          } catch (Exception e) {
            bCertificateLoaded = false;

            if (connectionInfo.getLogCallback() != null) {
              connectionInfo.getLogCallback().log(
                  4,
                  Messages.SSL, "[FTP] SSLServerCert File: "
                      + StringUtils.describe(e));
            }
          }
        }

        // fall back to passing the value itself as the certificate
        if (!bCertificateLoaded) {
          try {
            protocol.setServerCert(9, StringUtils.normalizeCertificate(ssl_server_cert, false), "", "*");
          } catch (Exception e) {
            if (connectionInfo.getLogCallback() != null)
              connectionInfo.getLogCallback().logDetail(4, "[FTP]", "[SSL |Certif] SSLServerCert Encoded: " + StringUtils.describe(e), "SSL ", "Certif");
          }
        }

        try {
          // The normalized value is also added as the CA certificate list, whether or not a file
          // was loaded. A failure is only logged.
          protocol.addOption("SSLServerCACerts=" + StringUtils.normalizeCertificate(ssl_server_cert, false));
        } catch (Exception e) {
          if (connectionInfo.getLogCallback() != null)
            connectionInfo.getLogCallback().logDetail(4, "[FTP]", "[SSL |Certif] SSLServerCACert: " + StringUtils.describe(e), "SSL ", "Certif");
        }
      }
    }

    if (!StringUtils.isEmpty(connectionInfo.getValue("SSLClientCert"))) {
      int certStoreType = StringUtils.parseCertStoreType(connectionInfo.getValue("SSLClientCertType"));
      String certStore = connectionInfo.getValue("SSLClientCert");
      String certPassword = connectionInfo.getValueOrDefault("SSLClientCertPassword", "");
      String certSubject = connectionInfo.getValueOrDefault("SSLClientCertSubject", "*");

      // An unrecognized SSLClientCertType stops the setup with an exception before any client
      // certificate is set. The password defaults to "" and the subject to "*".
      if (certStoreType == -1) {
        throw new DataProviderException("", "The SSLClientCertType value '" + connectionInfo.getValue("SSLClientCertType") + "' is invalid.");
      }

      protocol.setClientCert(certStoreType, certStore, certPassword, certSubject);
    }
  }

  /**
   * Verbosity 1 or below gives 0, 2 gives 1, and 3 or more gives 3.
   */
  public static int toLogLevel(int verbosity) {
    int ret = 3;
    if (verbosity <= 1) {
      ret = 0;
    } else if (verbosity == 2) {
      ret = 1;
    }
    return ret;
  }

  /**
   * Verbosity 0 or below gives 1, 1 gives 2, and 2 or more gives 3.
   */
  public static int toTraceLevel(int verbosity) {
    int ret = 3;
    if (verbosity <= 0) {
      ret = 1;
    } else if (verbosity == 1) {
      ret = 2;
    }
    return ret;
  }

  public static void logEvent(LogCallback log, int verbosity, String message) {
    Messages info = Messages.DEFAULT_LEVEL;

    if (verbosity == 0) {
      info = Messages.INFO_LEVEL;
    } else if (verbosity == 1) {
      info = Messages.VERBOSE_LEVEL;
    }

    // The message is written at level 3 under the EVENT category whenever a callback is given.
    if (log != null) log.log(3, Messages.EVENT, message);
  }

  public static void logHttpData(SettingsMap connectionInfo, ArrayList<String> sensitiveUrlParams, LogCallback log, int minorVersion, String logLevel, String data) {
    if (log == null) return;

    try {
      boolean hidingresponse = StringUtils.toBoolean(connectionInfo.getProperty("hidingresponse"), false);
      boolean hidingrequest = StringUtils.toBoolean(connectionInfo.getProperty("hidingrequest"), false);

      // With hidingrequest set, request bodies are not logged, and with hidingresponse set,
      // response bodies are not logged.
      if ((hidingrequest && StringUtils.equalsIgnoreCase(logLevel, "RequestBody")) || (hidingresponse && StringUtils.equalsIgnoreCase(logLevel, "ResponseBody"))) {
        return;
      }
      else {
        boolean encodingsensitiveattributes = StringUtils.toBoolean(connectionInfo.getProperty("encodingsensitiveattributes"), false);
        boolean encodingsensitivepostdata = StringUtils.toBoolean(connectionInfo.getProperty("encodingsensitivepostdata"), false);
        // Info lines and request and response headers are always masked. Bodies are masked only
        // when their encoding flag is set.
        boolean encode = StringUtils.equalsIgnoreCase(logLevel, "Info") || StringUtils.equalsIgnoreCase(logLevel, "RequestHeaders") || StringUtils.equalsIgnoreCase(logLevel, "ResponseHeaders") || (StringUtils.equalsIgnoreCase(logLevel, "RequestBody") && encodingsensitivepostdata) || (StringUtils.equalsIgnoreCase(logLevel, "ResponseBody") && encodingsensitiveattributes);

        if (encode) data = StringUtils.maskSensitiveParams(sensitiveUrlParams, data, null, false);

        // The minorVersion argument, not a Verbosity setting, chooses the trace level through
        // toTraceLevel.
        log.log(toTraceLevel(minorVersion), Messages.HTTP, data);
      }
    } catch (DataProviderException e) {
    }
  }

  public static ArrayList<String> getSensitiveUrlParams(SettingsMap connectionInfo) throws DataProviderException {
    ArrayList<String> sensitiveUrlParams;

    if (!StringUtils.isEmpty(connectionInfo.getValue("sensitiveurlparams"))) {
      // A comma-separated value such as "token,key" gives two names.
      sensitiveUrlParams = StringUtils.toList(StringUtils.split(connectionInfo.getValue("sensitiveurlparams"), ","));
    } // sensitive params need to be stripped
    else {
      sensitiveUrlParams = new ArrayList<String>();
    }

    return sensitiveUrlParams;
  }

  public static void applyProxySettings(ProxySettings protocol, SettingsMap connectionInfo) throws DataProviderException {
    String proxySslType = "auto";
    String proxyHost = connectionInfo.getValue("proxy_server");
    String proxyAuto = connectionInfo.getValueOrDefault("proxy_auto", "false").toLowerCase();

    // Skipped when proxy_server is empty or proxy_auto is "true" in any case.
    if (!StringUtils.isEmpty(proxyHost) && !proxyAuto.equals("true")) {
      String proxyUser = connectionInfo.getValue("proxy_user");
      String proxyPassword = connectionInfo.getValue("proxy_password");
      String proxyAuthToken = connectionInfo.getValue("proxy_authtoken");
      String proxyAuthScheme = connectionInfo.getValue("proxy_authscheme");
      String proxySslTypeForSet = connectionInfo.getValue("proxy_ssltype");

      if (proxySslTypeForSet != null) {
        proxySslType = proxySslTypeForSet;
      }

      protocol.setProxy(proxyHost, connectionInfo.getIntValue("proxy_port", 0));

      if (!StringUtils.isEmpty(proxyAuthScheme)) {
        // The auth scheme is passed in upper case.
        protocol.setProxyAuthScheme(proxyAuthScheme.toUpperCase());
      }

      if (!StringUtils.isEmpty(proxyUser)) {
        protocol.setProxyUser(proxyUser);
      }

      if (!StringUtils.isEmpty(proxyPassword)) {
        protocol.setProxyPassword(proxyPassword);
      }

      if (!StringUtils.isEmpty(proxyAuthToken)) {
        protocol.addOption("ProxyAuthorization=" + proxyAuthToken);
      }

      // With no proxy_ssltype the SSL type is "auto", which gives 0.
      protocol.setProxySslType(parseSslType(proxySslType));
    }

  }

  private static int parseSslType(String s) {
    int ret;
    // Matching ignores case, and unknown values fall back to 0, the same as "auto".
    String v = s.toLowerCase();
    if (v.equals("auto")) {
      ret = 0;
    } else if (v.equals("always")) {
      ret = 1;
    } else if (v.equals("never")) {
      ret = 2;
    } else if (v.equals("tunnel")) {
      ret = 3;
    } else {
      ret = 0;
    }
    return ret;
  }
}
