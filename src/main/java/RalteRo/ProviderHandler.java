package RalteRo;

/**
 * An operation a script runs, by name.
 */
public interface ProviderHandler {
   void execute(ProviderContext context) throws DataProviderException;

   String getName();
}
