package RalteRo;

/**
 * The listener a log may report to.
 */
public interface LogListener {
}
