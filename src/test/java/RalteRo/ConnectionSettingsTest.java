/*
 * Tests ConnectionSettings' static helpers against fakes that write into one shared list of calls.
 * An inner Connection class stands in for the connection and its logging. Proxies built by
 * recorder stand in for the settings interfaces. Each test drives a helper and then compares the
 * whole recorded list, so the order of calls and the exact argument values are both checked.
 */
package RalteRo;

import static org.junit.Assert.*;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class ConnectionSettingsTest {
   /**
    * Filled by the fake connection, the proxies and the listing source alike. JUnit creates a new
    * test instance per test method, so each test starts with an empty list.
    */
   private final List<String> calls = new ArrayList<String>();

   /**
    * A connection that logs into calls.
    */
   private class Connection implements ConnectionProperties, LogCallback {
      /**
       * The fake has no properties and takes the default for each integer.
       */
      public String getProperty(String name) {
         return null;
      }

      public int getIntProperty(String name, int defaultValue) {
         return defaultValue;
      }

      public void checkPermission(String constraint, String operation) {
      }

      public AggregateReader getAggregateParser() {
         return null;
      }

      /**
       * log records level, category and message, while logDetail records only level and message;
       * the expected strings below rely on this difference.
       */
      public void log(int level, Messages category, String message) {
         calls.add(level + " " + category + " " + message);
      }

      public void logDetail(int level, String prefix, String message, String category, String detail) {
         calls.add(level + " " + message);
      }
   }

   private SettingsMap settings(String... pairs) {
      SettingsMap settings = new SettingsMap(new RequestContext(new Connection()), new PropertyMap(), "gs://b/x");
      // Arguments alternate name and value; an odd count would throw
      // ArrayIndexOutOfBoundsException.
      for (int i = 0; i < pairs.length; i += 2) {
         settings.set(pairs[i], pairs[i + 1]);
      }
      return settings;
   }

   @SuppressWarnings("unchecked")
   private <T> T recorder(Class<T> type) {
      // Every call returns null, so only interface methods returning void or an object can be
      // recorded; a primitive result would throw NullPointerException on unboxing.
      return (T)Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
         calls.add(method.getName() + (args == null ? "[]" : Arrays.toString(args)));
         return null;
      });
   }

   @Test
   public void listDirectoryCollectsTheEntries() throws Exception {
      ConnectionSettings.ListingSource source = new ConnectionSettings.ListingSource() {
         public void setListingContext(Object context) {
            calls.add("context " + context);
         }

         public void beginListing() {
         }

         public int getEntryCount() {
            return 2;
         }

         public boolean isDirectory(int entry) {
            return entry == 0;
         }

         public String getEntryName(int entry) {
            return entry == 0 ? "sub" : "a.txt";
         }

         public String getEntrySize(int entry) {
            return entry == 0 ? "" : "12";
         }

         public String getEntryModTime(int entry) {
            return entry == 0 ? null : "34";
         }

         public void changeDirectory(String path) {
            calls.add("cd " + path);
         }
      };
      // Listing "p" sets the context, changes to "/p/" and sets the context again. The directory
      // entry gets a trailing slash, isFile false and size -1 from its empty size text. The file
      // entry keeps its size and modification time.
      ListSink list = ConnectionSettings.listDirectory(source, settings(), null, "p");
      assertEquals("[context null, cd /p/, context null]", calls.toString());
      assertEquals("p/sub/ false -1", list.get(0).getPath() + " " + list.get(0).isFile() + " " + list.get(0).getSize());
      assertEquals("b p/a.txt true 12 34", list.get(1).getSourceId() + " " + list.get(1).getPath() + " " + list.get(1).isFile() + " " + list.get(1).getSize() + " " + list.get(1).getModTime());
   }

   @Test
   public void firewallSecurityProxyAndSslOptions() throws Exception {
      // The firewall is cleared before host, port, user, password and type are set, and SOCKS5 is
      // passed as 3.
      ConnectionSettings.applyFirewall(recorder(ConnectionSettings.FirewallSettings.class), settings("firewall_server", "fw", "firewall_port", "1080", "firewall_user", "u", "firewall_password", "p", "firewall_type", "SOCKS5"));
      // Verbosity 2 becomes LogLevel=1, the same value toLogLevel(2) gives below.
      ConnectionSettings.applySecurityOptions(recorder(ConnectionSettings.ConfigSink.class), settings("UseManagedSecurityAPI", "true", "Verbosity", "2"));
      // The auth scheme is uppercased, and the SSL type tunnel is passed as 3.
      ConnectionSettings.applyProxySettings(recorder(ConnectionSettings.ProxySettings.class), settings("proxy_server", "px", "proxy_port", "8080", "proxy_authscheme", "basic", "proxy_ssltype", "tunnel"));
      // SSLServerCert "*" adds AcceptAnyServerCert=true after a TLS version of 1 and
      // SSLIncludeCertChain=true. The client certificate call gets 2 for PFXFILE, the file, an
      // empty value and "*".
      ConnectionSettings.applySslSettings(recorder(ConnectionSettings.SslSettings.class), settings("SSLServerCert", "*", "SSLClientCert", "c.pfx", "SSLClientCertType", "PFXFILE"));
      assertEquals("[clearFirewall[], setFirewallHost[fw], setFirewallPort[1080], setFirewallUser[u], setFirewallPassword[p], setFirewallType[3], "
            + "addOption[UseManagedSecurityAPI=true], addOption[LogLevel=1], setProxy[px, 8080], setProxyAuthScheme[BASIC], setProxySslType[3], "
            + "setTlsVersion[1], addOption[SSLIncludeCertChain=true], addOption[AcceptAnyServerCert=true], setClientCert[2, c.pfx, , *]]", calls.toString());
      try {
         // An unknown certificate type must throw with the value quoted in the message.
         ConnectionSettings.applySslSettings(recorder(ConnectionSettings.SslSettings.class), settings("SSLClientCert", "c.pfx", "SSLClientCertType", "BOGUS"));
         fail();
      } catch (DataProviderException e) {
         assertEquals("The SSLClientCertType value 'BOGUS' is invalid.", e.getMessage());
      }
      java.io.File log = java.io.File.createTempFile("ssl", ".log");
      java.util.Properties properties = new java.util.Properties();
      properties.setProperty("Logfile", log.getPath());
      properties.setProperty("Verbosity", "4");
      // With Logfile and Verbosity 4, logDetail writes a line shaped "[category|detail] prefix
      // message" to that file.
      new ConnectionSettings(properties).logDetail(4, "[FTP]", "cert", "SSL ", "Certif");
      String line = new String(java.nio.file.Files.readAllBytes(log.toPath()), "UTF-8");
      assertTrue(line, line.contains("[SSL |Certif] [FTP] cert"));
   }

   @Test
   public void httpDataIsMaskedOrHiddenAndLevelsAreMapped() throws Exception {
      SettingsMap settings = settings("sensitiveurlparams", "token,key", "hidingrequest", "true");
      ArrayList<String> sensitive = ConnectionSettings.getSensitiveUrlParams(settings);
      LogCallback log = settings.getLogCallback();
      // Level 1 is logged as 2. Both token and KEY are masked with ten asterisks, which shows the
      // names match without regard to case, while a=1 stays.
      ConnectionSettings.logHttpData(settings, sensitive, log, 1, "Info", "GET /o?token=abc&a=1&KEY=k");
      // With hidingrequest set, this request body records nothing.
      ConnectionSettings.logHttpData(settings, sensitive, log, 0, "RequestBody", "token=abc");
      // The response body is logged at level 3 unmasked, and only after
      // encodingsensitiveattributes is set is it masked.
      ConnectionSettings.logHttpData(settings, sensitive, log, 2, "ResponseBody", "token=abc");
      settings.set("encodingsensitiveattributes", "true");
      ConnectionSettings.logHttpData(settings, sensitive, log, 2, "ResponseBody", "token=abc");
      ConnectionSettings.logEvent(log, 0, "event");
      assertEquals("[2 HTTP GET /o?token=**********&a=1&KEY=**********, 3 HTTP token=abc, 3 HTTP token=**********, 3 EVENT event]", calls.toString());
      // Without sensitiveurlparams the list is empty.
      assertEquals("[]", ConnectionSettings.getSensitiveUrlParams(settings("a", "b")).toString());
      int[] logLevels = new int[4];
      int[] traceLevels = new int[4];
      // toLogLevel maps 0..3 to 0, 0, 1, 3, and toTraceLevel maps them to 1, 2, 3, 3.
      for (int v = 0; v < 4; v++) {
         logLevels[v] = ConnectionSettings.toLogLevel(v);
         traceLevels[v] = ConnectionSettings.toTraceLevel(v);
      }
      assertArrayEquals(new int[]{0, 0, 1, 3}, logLevels);
      assertArrayEquals(new int[]{1, 2, 3, 3}, traceLevels);
   }
}
