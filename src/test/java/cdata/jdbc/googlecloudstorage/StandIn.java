package cdata.jdbc.googlecloudstorage;

import gcsstandin.GcsStandInServer;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Test helper: the Google Cloud Storage stand-in on 127.0.0.1 and connections to it.
 */
public class StandIn {
  public static final String TOKEN = "test-token";

  public static GcsStandInServer start(int pageSize) {
    GcsStandInServer server = new GcsStandInServer(0, pageSize, TOKEN);
    server.start();
    return server;
  }

  public static String url(GcsStandInServer server, String extra) {
    return "jdbc:googlecloudstorage:EndpointURL=http://127.0.0.1:" + server.getPort() + ";ProjectId=p;" + extra;
  }

  public static Connection connect(GcsStandInServer server) throws SQLException {
    return DriverManager.getConnection(url(server, "OAuthAccessToken=" + TOKEN));
  }

  /** Every row of a query, its values joined by "|". */
  public static List<String> rows(Connection connection, String sql) throws SQLException {
    List<String> rows = new ArrayList<String>();
    try (ResultSet rs = connection.createStatement().executeQuery(sql)) {
      while (rs.next()) {
        StringBuilder sb = new StringBuilder();
        for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) {
          sb.append(i == 1 ? "" : "|").append(rs.getString(i));
        }
        rows.add(sb.toString());
      }
    }
    return rows;
  }
}
