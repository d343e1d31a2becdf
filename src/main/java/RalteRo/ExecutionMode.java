package RalteRo;

/**
 * How a DML statement runs: one statement, or a batch over a temporary table of rows.
 */
public enum ExecutionMode {
   SINGLE, BATCH
}
