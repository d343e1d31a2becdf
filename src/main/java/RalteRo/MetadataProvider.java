package RalteRo;

/**
 * Lists the procedures of a database and their parameters.
 */
public interface MetadataProvider {
   ProcedureInfo[] getProcedures(String catalog, String procedurePattern) throws Exception;

   ProcedureParameter[] getProcedureParameters(String catalog, String procedurePattern, String procedure) throws Exception;
}
