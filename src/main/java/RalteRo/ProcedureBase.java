package RalteRo;

/**
 * The base of a procedure's operation: the item it runs on, its inputs and its connection.
 */
public class ProcedureBase {
   protected RequestContext item;
   protected PropertyMap inputs;
   protected ConnectionSettings connection;

   public void initialize(ProviderContext context) {
      this.item = context.getItem();
      this.inputs = context.getInputs();
      this.connection = context.getConnection();
   }
}
