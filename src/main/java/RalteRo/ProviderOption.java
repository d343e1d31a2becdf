package RalteRo;

/**
 * Options a table script may set (rsb:set) to shape DML statements on it.
 */
public enum ProviderOption {
   DeleteOptimizationBehavior, SupportDeleteAll, BatchOperationMode
}
