package RalteRo;

import java.sql.SQLException;

public class ExceptionUtils {
   public static SQLException newSqlException(String message) {
      return new SQLException(message);
   }

   /**
    * An SQLException passes as it is; any other exception becomes one with its message and cause.
    */
   public static SQLException toSqlException(Exception e) {
      if (e == null || e instanceof SQLException) {
         return (SQLException)e;
      }
      return new SQLException(ErrorInfo.getMessage(e), e);
   }
}
