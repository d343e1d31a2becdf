package RalteRo;

/**
 * The writer a log may hand its lines to.
 */
public interface LogWriter {
}
