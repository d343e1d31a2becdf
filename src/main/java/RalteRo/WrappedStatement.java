package RalteRo;

/**
 * A statement handed out by a connection: gives the inner statement whose flags tell its kind.
 */
public interface WrappedStatement {
   CoreStatement getStatement();
}
