package RalteRo;

import java.util.TreeMap;

/**
 * The settings of a ProtocolSession, read and changed by Name and Name=Value commands. Byte values
 * are written in hexadecimal. Every change made outside configuring is logged at level 2.
 */
class SessionEngine {
  boolean configuring;
  private final LogSink owner;
  private final Object logTarget;
  private final TreeMap<String, Object> settings = new TreeMap<String, Object>(String.CASE_INSENSITIVE_ORDER);

  /** Log lines go to logTarget when it is a LogSink, otherwise to the owner. */
  SessionEngine(LogSink owner, Object logTarget) {
    this.owner = owner;
    this.logTarget = logTarget;
  }

  void setEnabled(boolean value) {
    set("Enabled", value);
  }

  void setMode(int value) {
    set("Mode", value);
  }

  void setSecondaryData(byte[] value) {
    set("SecondaryData", value);
  }

  void setPrimaryData(byte[] value) {
    set("PrimaryData", value);
  }

  void setText(String value) {
    set("Text", value);
  }

  void setExtraData(byte[] value) {
    set("ExtraData", value);
  }

  void setActive(boolean value) {
    set("Active", value);
  }

  /** "Name" answers the setting's value; "Name=Value" sets it first. Names ignore case. */
  String execute(String command) {
    int eq = command.indexOf('=');
    String name = (eq < 0 ? command : command.substring(0, eq)).trim();
    Object current = this.settings.get(name);
    if (current == null) {
      throw new ProtocolException(111, "Unknown setting: " + name + ".");
    }
    if (eq >= 0) {
      String value = command.substring(eq + 1).trim();
      try {
        set(name, current instanceof Boolean ? Boolean.valueOf(value)
          : current instanceof Integer ? Integer.valueOf(value)
          : current instanceof byte[] ? StringUtils.decodeHex(value) : value);
      } catch (RuntimeException e) {
        throw new ProtocolException(112, "Invalid value for " + name + ": " + value + ".");
      }
    }
    return text(this.settings.get(name));
  }

  private void set(String name, Object value) {
    this.settings.put(name, value);
    if (!this.configuring) {
      LogSink sink = this.logTarget instanceof LogSink ? (LogSink) this.logTarget : this.owner;
      sink.log(2, name + "=" + text(value));
    }
  }

  private static String text(Object value) {
    return value instanceof byte[] ? ByteSlices.toText(Encoder.encode((byte[]) value, false)) : String.valueOf(value);
  }
}
