package RalteRo;

/**
 * Receives the parser events that a DelegatingParserHandler passes on.
 */
public interface ParserEventHandler extends ParserCallback {
}
