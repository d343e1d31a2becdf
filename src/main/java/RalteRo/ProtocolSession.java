/*
 * Wraps a SessionEngine whose log output comes back through log, which forwards it to an optional
 * listener. The constructor puts the engine into a fixed idle setup while its configuring flag is
 * set. Any ProtocolException from setup or from runCommand is rethrown unchecked as
 * WrappedException.
 */
package RalteRo;

public class ProtocolSession implements LogSink {
  private SessionEngine connection = null;
  private ProtocolListener listener = null;

  public ProtocolSession() {
    this(null);
  }

  public ProtocolSession(ProtocolListener listener) {
    this(listener,null);
  }

  public ProtocolSession(ProtocolListener listener, Object logsink) {
    this.listener=listener;
    try {
      // With no log sink given, the session itself is the sink, so engine log lines reach the
      // listener.
      connection = new SessionEngine(this, (null == logsink) ? this : logsink);
      connection.configuring = true;
      connection.setEnabled(false);
      connection.setMode(2);
      connection.setSecondaryData(new byte[0]);
      connection.setPrimaryData(new byte[0]);
      connection.setText("");
      connection.setExtraData(new byte[0]);
      connection.setActive(false);
    } catch (ProtocolException e) {
      throw new WrappedException(e);
    }
    connection.configuring = false;
  }

  public String runCommand(String cmd) {
    try {
      return connection.execute(cmd);
    } catch (ProtocolException e) {
      throw new WrappedException(e);
    }
  }

  @Override
  public void log(int logLevel, String message) {
    if(this.listener!=null)
      this.listener.onLog(logLevel,message);
  }
}
