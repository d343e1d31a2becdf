package RalteRo;

/**
 * A reader of rows.
 */
interface DataReader {
}
