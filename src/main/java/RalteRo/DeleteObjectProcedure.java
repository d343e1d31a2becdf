package RalteRo;

/**
 * DeleteObject: deletes the live object, or the Generation given, under the preconditions given.
 */
public class DeleteObjectProcedure extends ProcedureBase implements ProviderHandler {
   @Override
   public void execute(ProviderContext context) throws DataProviderException {
      this.initialize(context);
      CloudStorageClient client = new CloudStorageClient(this.connection);
      String query = CloudStorageClient.query(this.inputs, "generation", "ifGenerationMatch", "ifGenerationNotMatch", "ifMetagenerationMatch", "ifMetagenerationNotMatch");
      client.send("DELETE", client.objectUrl(this.inputs.get("BucketSource"), this.inputs.get("ObjectSource")) + (query.isEmpty() ? "" : "?" + query), null, null);
      this.item.setOutput("Success", "true");
      this.item.commitRow();
   }

   @Override
   public String getName() {
      return "";
   }
}
