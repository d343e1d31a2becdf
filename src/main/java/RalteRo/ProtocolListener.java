/*
 * Callback interface that receives log messages, each with an integer level.
 */
package RalteRo;

public interface ProtocolListener {
  void onLog(int level, String message);
}
