package RalteRo;

/**
 * MoveObject: copies the object as CopyObject does, then deletes the source.
 */
public class MoveObjectProcedure extends CopyObjectProcedure {
   @Override
   public void execute(ProviderContext context) throws DataProviderException {
      this.initialize(context);
      CloudStorageClient client = new CloudStorageClient(this.connection);
      this.copy(client);
      client.send("DELETE", client.objectUrl(this.inputs.get("BucketSource"), this.inputs.get("ObjectSource")), null, null);
      this.item.setOutput("Success", "true");
      this.item.commitRow();
   }
}
