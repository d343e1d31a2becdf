/*
 * Prefixes for log lines: a fixed level and an optional component, plus per-use thread, query id,
 * detail and suffix. The constants are built once in the static block. The with* methods return a
 * modifiable copy, so callers can add context without altering a constant. appendTo writes the
 * prefix into a builder, filling defaults for empty fields.
 */
package RalteRo;

public class LogCategory implements LogPrefix {
   public static final LogCategory NONE;
   public static final LogCategory SB_MDUL;
   public static final LogCategory INFO;
   public static final LogCategory INFO_CONNECT;
   public static final LogCategory INFO_MESSAGE;
   public static final LogCategory EXEC;
   public static final LogCategory EXEC_MESSAGE;
   public static final LogCategory EXEC_NORMALIZE;
   public static final LogCategory EXEC_ORIGIN;
   public static final LogCategory EXEC_PAGE;
   public static final LogCategory EXEC_PARSED;
   public static final LogCategory HTTP;
   public static final LogCategory HTTP_KERB;
   public static final LogCategory HTTP_MESSAGE;
   public static final LogCategory HTTP_RESPONSE;
   public static final LogCategory HTTP_REQUEST;
   public static final LogCategory SSL;
   public static final LogCategory SSL_CERTIFICATE;
   public static final LogCategory AUTH;
   public static final LogCategory AUTH_MESSAGE;
   public static final LogCategory OAUTH;
   public static final LogCategory OAUTH_MESSAGE;
   public static final LogCategory SQL;
   public static final LogCategory SQL_BULK;
   public static final LogCategory SQL_CACHE;
   public static final LogCategory SQL_MESSAGE;
   public static final LogCategory SQL_RESULT_SET;
   public static final LogCategory SQL_TRANSACTION;
   public static final LogCategory META;
   public static final LogCategory META_CACHE;
   public static final LogCategory META_SCHEMA;
   public static final LogCategory META_MEM_STORE;
   public static final LogCategory FUNC;
   public static final LogCategory FUNC_ERRMSG;
   public static final LogCategory TCP;
   public static final LogCategory TCP_SEND;
   public static final LogCategory TCP_RECEIVE;
   public static final LogCategory FTP;
   public static final LogCategory FTP_INFO;
   public static final LogCategory FTP_CLIENT;
   public static final LogCategory FTP_SERVER;
   /**
    * Most levels are padded to four characters and most components to six, so the bracketed fields
    * line up.
    */
   protected final String level;
   protected final String component;
   /**
    * No setter here; it is only carried across by copyForUse or defaulted by appendTo.
    */
   protected String queryId;
   protected String threadName;
   protected String detail;
   protected String suffix;
   /**
    * Marks a copy made by copyForUse; constants stay false, so with* on them always copies first.
    */
   private boolean modifiable;

   private LogCategory(String level) {
      this(level, null);
   }

   private LogCategory(String level, String component) {
      this.level = level;
      this.component = component;
      this.modifiable = false;
   }

   public LogCategory withThread(String threadName) {
      // A copy is reused: INFO.withThread("t").withDetail("d") makes one copy and then changes it
      // in place. Anyone still holding that copy sees the new detail as well.
      LogCategory copy = this.copyForUse();
      copy.threadName = threadName;
      return copy;
   }

   public LogCategory withDetail(String detail) {
      LogCategory copy = this.copyForUse();
      copy.detail = detail;
      return copy;
   }

   public LogCategory withSuffix(String suffix) {
      LogCategory copy = this.copyForUse();
      copy.suffix = suffix;
      return copy;
   }

   @Override
   public String getLevel() {
      return this.level;
   }

   @Override
   public void appendTo(StringBuilder sb) {
      // A null builder is ignored.
      if (sb != null) {
         // Defaults are stored in this instance's fields, not only printed, so later calls find
         // them set.
         if (this.queryId == null || this.queryId.length() == 0) {
            this.queryId = "Q-Id";
         }

         if (this.threadName == null || this.threadName.length() == 0) {
            this.threadName = " ";
         }

         // With thread "main" and no query id this writes "[main|Q-Id]" and a tab.
         sb.append("[").append(this.threadName).append("|").append(this.queryId).append("]\t");
         // INFO_CONNECT with detail "x" adds "[INFO|Connec: x] ", or "[INFO|Connec] " without a
         // detail; the component is trimmed only when a detail follows.
         if (this.level != null && this.component != null) {
            sb.append("[").append(this.level).append("|");
            if (this.detail != null) {
               sb.append(this.component.trim()).append(": ").append(this.detail);
            } else {
               sb.append(this.component);
            }

            sb.append("] ");
         } else if (this.level != null) {
            sb.append("[").append(this.level);
            if (this.detail != null) {
               sb.append(": ").append(this.detail);
            }

            sb.append("] ");
         }

         // NONE has no level, so only the thread/query bracket and this suffix are written.
         if (this.suffix != null) {
            sb.append(this.suffix).append(" ");
         }

      }
   }

   // The shared constants are never changed; the first change works on a copy
   private LogCategory copyForUse() {
      if (this.modifiable) {
         return this;
      } else {
         // All the per-use fields are copied, so the copy starts with the same output as its
         // source.
         LogCategory copy = new LogCategory(this.level, this.component);
         copy.queryId = this.queryId;
         copy.threadName = this.threadName;
         copy.detail = this.detail;
         copy.suffix = this.suffix;
         copy.modifiable = true;
         return copy;
      }
   }

   static {
      // The only constant with no level, so its prefix carries no level bracket.
      NONE = new LogCategory(null, null);
      SB_MDUL = new LogCategory("MDUL", "SbMDUL");
      INFO = new LogCategory("INFO");
      INFO_CONNECT = new LogCategory("INFO", "Connec");
      INFO_MESSAGE = new LogCategory("INFO", "Messag");
      EXEC = new LogCategory("EXEC");
      EXEC_MESSAGE = new LogCategory("EXEC", "Messag");
      EXEC_NORMALIZE = new LogCategory("EXEC", "Normlz");
      EXEC_ORIGIN = new LogCategory("EXEC", "Origin");
      EXEC_PAGE = new LogCategory("EXEC", "Page  ");
      EXEC_PARSED = new LogCategory("EXEC", "Parsed");
      HTTP = new LogCategory("HTTP");
      HTTP_KERB = new LogCategory("HTTP", "KERB  ");
      HTTP_MESSAGE = new LogCategory("HTTP", "Messag");
      HTTP_RESPONSE = new LogCategory("HTTP", "Res   ");
      HTTP_REQUEST = new LogCategory("HTTP", "Req   ");
      SSL = new LogCategory("SSL ");
      SSL_CERTIFICATE = new LogCategory("SSL ", "Certif");
      AUTH = new LogCategory("AUTH");
      AUTH_MESSAGE = new LogCategory("AUTH", "Messag");
      OAUTH = new LogCategory("OAUTH");
      OAUTH_MESSAGE = new LogCategory("OAUTH", "Messag");
      SQL = new LogCategory("SQL ");
      SQL_BULK = new LogCategory("SQL ", "Bulk  ");
      SQL_CACHE = new LogCategory("SQL ", "Cache ");
      SQL_MESSAGE = new LogCategory("SQL ", "Messag");
      SQL_RESULT_SET = new LogCategory("SQL ", "ResSet");
      SQL_TRANSACTION = new LogCategory("SQL ", "Transc");
      META = new LogCategory("META");
      META_CACHE = new LogCategory("META", "Cache ");
      META_SCHEMA = new LogCategory("META", "Schema");
      META_MEM_STORE = new LogCategory("META", "MemSto");
      FUNC = new LogCategory("FUNC");
      FUNC_ERRMSG = new LogCategory("FUNC", "Errmsg");
      TCP = new LogCategory("TCP ");
      TCP_SEND = new LogCategory("TCP ", "Send  ");
      TCP_RECEIVE = new LogCategory("TCP ", "Receiv");
      FTP = new LogCategory("FTP ");
      FTP_INFO = new LogCategory("FTP ", "Info");
      FTP_CLIENT = new LogCategory("FTP ", "Client");
      FTP_SERVER = new LogCategory("FTP ", "Server");
   }
}
