package RalteRo;

/**
 * A channel a grant manager connects.
 */
public interface Channel {
}
