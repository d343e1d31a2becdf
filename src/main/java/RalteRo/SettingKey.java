package RalteRo;

/**
 * Numeric query settings, read from the connection property of the same name.
 */
public enum SettingKey {
   PageBufferMaxPages
}
