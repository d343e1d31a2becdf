package cdata.jdbc.googlecloudstorage;

import static org.junit.Assert.*;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.security.PrivilegedExceptionAction;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.security.auth.Subject;
import javax.security.auth.login.AppConfigurationEntry;
import javax.security.auth.login.Configuration;
import javax.security.auth.login.LoginContext;

import org.apache.kerby.kerberos.kerb.server.SimpleKdcServer;
import org.ietf.jgss.GSSContext;
import org.ietf.jgss.GSSCredential;
import org.ietf.jgss.GSSException;
import org.ietf.jgss.GSSManager;
import org.junit.Test;

/**
 * run() against a local KDC: the SPNEGO token it stores is accepted with the service's key.
 */
public class KerberosTest {
  @Test
  public void runStoresATokenTheServiceAccepts() throws Exception {
    File dir = Files.createTempDirectory("kdc").toFile();
    SimpleKdcServer kdc = new SimpleKdcServer();
    kdc.setWorkDir(dir);
    kdc.setKdcHost("localhost");
    kdc.setKdcRealm("EXAMPLE.COM");
    kdc.setAllowUdp(false);
    try (ServerSocket socket = new ServerSocket(0)) {
      kdc.setKdcTcpPort(socket.getLocalPort());
    }
    kdc.init();
    kdc.start();
    try {
      File keytab = new File(dir, "test.keytab");
      kdc.createAndExportPrincipals(keytab, "client", "HTTP/localhost");
      System.setProperty("java.security.krb5.conf", new File(dir, "krb5.conf").getPath());
      System.setProperty("sun.security.krb5.disableReferrals", "true");
      System.setProperty("javax.security.auth.useSubjectCredsOnly", "true");
      GoogleCloudStorageConnection connection = (GoogleCloudStorageConnection) new GoogleCloudStorageDriver()
          .connect("jdbc:googlecloudstorage:KerberosSPN=localhost", new Properties());
      try {
        connection.run();
        fail();
      } catch (GSSException e) {
        assertEquals(GSSException.NO_CRED, e.getMajor());
      }

      assertTrue(Subject.doAs(login(keytab, "client@EXAMPLE.COM", true), connection));
      final byte[] token = Base64.getDecoder().decode(connection.getSettings().getSetting("kerberostoken"));
      assertTrue(token.length > 0);
      String client = Subject.doAs(login(keytab, "HTTP/localhost@EXAMPLE.COM", false), new PrivilegedExceptionAction<String>() {
        public String run() throws Exception {
          GSSContext acceptor = GSSManager.getInstance().createContext((GSSCredential) null);
          acceptor.acceptSecContext(token, 0, token.length);
          return acceptor.getSrcName().toString();
        }
      });
      assertEquals("client@EXAMPLE.COM", client);
    } finally {
      kdc.stop();
    }
  }

  private static Subject login(File keytab, String principal, boolean initiator) throws Exception {
    final Map<String, String> options = new HashMap<String, String>();
    options.put("keyTab", keytab.getPath());
    options.put("principal", principal);
    options.put("useKeyTab", "true");
    options.put("storeKey", "true");
    options.put("doNotPrompt", "true");
    options.put("isInitiator", String.valueOf(initiator));
    Configuration configuration = new Configuration() {
      public AppConfigurationEntry[] getAppConfigurationEntry(String name) {
        return new AppConfigurationEntry[] {new AppConfigurationEntry("com.sun.security.auth.module.Krb5LoginModule",
            AppConfigurationEntry.LoginModuleControlFlag.REQUIRED, options)};
      }
    };
    LoginContext context = new LoginContext("kerberos", new Subject(), null, configuration);
    context.login();
    return context.getSubject();
  }
}
