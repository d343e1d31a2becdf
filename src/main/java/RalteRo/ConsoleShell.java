package RalteRo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Locale;
import java.util.StringJoiner;

/**
 * A line shell: "connect <jdbc url>" opens a connection, "exit" or the end of input ends, any other
 * line is run as SQL and its result printed as a header line and tab-separated rows.
 */
public class ConsoleShell {
   private BufferedReader in;

   public ConsoleShell() {
   }

   public void setInput(Reader in) {
      this.in = new BufferedReader(in);
   }

   public void run() throws IOException, SQLException {
      Connection connection = null;
      try {
         while (true) {
            System.out.print("> ");
            System.out.flush();
            String line = in.readLine();
            if (line == null || line.trim().equalsIgnoreCase("exit")) {
               break;
            }
            line = line.trim();
            if (line.isEmpty()) {
               continue;
            }
            try {
               if (line.toLowerCase(Locale.ROOT).startsWith("connect ")) {
                  if (connection != null) {
                     connection.close();
                     connection = null;
                  }
                  connection = DriverManager.getConnection(line.substring(8).trim());
                  System.out.println("Connected.");
               } else if (connection == null) {
                  System.out.println("Error: Not connected. Use: connect <jdbc url>");
               } else {
                  execute(connection, line);
               }
            } catch (Exception e) {
               System.out.println("Error: " + e.getMessage());
            }
         }
      } finally {
         if (connection != null) {
            connection.close();
         }
      }
   }

   private static void execute(Connection connection, String sql) throws SQLException {
      try (Statement statement = connection.createStatement()) {
         if (!statement.execute(sql)) {
            System.out.println(statement.getUpdateCount() + " row(s) affected");
            return;
         }
         try (ResultSet rs = statement.getResultSet()) {
            ResultSetMetaData meta = rs.getMetaData();
            StringJoiner header = new StringJoiner("\t");
            for (int i = 1; i <= meta.getColumnCount(); i++) {
               header.add(meta.getColumnLabel(i));
            }
            System.out.println(header);
            while (rs.next()) {
               StringJoiner row = new StringJoiner("\t");
               for (int i = 1; i <= meta.getColumnCount(); i++) {
                  String value = rs.getString(i);
                  row.add(value == null ? "" : value);
               }
               System.out.println(row);
            }
         }
      }
   }
}
