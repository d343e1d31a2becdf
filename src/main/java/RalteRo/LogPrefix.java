package RalteRo;

/**
 * The prefix of a log line: its level and the text written before the message.
 */
public interface LogPrefix {
   String getLevel();

   void appendTo(StringBuilder sb);
}
