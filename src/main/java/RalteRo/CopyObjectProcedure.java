package RalteRo;

/**
 * CopyObject: copies ObjectSource of BucketSource to BucketDestination, under ObjectDestination or
 * the same name.
 */
public class CopyObjectProcedure extends ProcedureBase implements ProviderHandler {
   @Override
   public void execute(ProviderContext context) throws DataProviderException {
      this.initialize(context);
      this.copy(new CloudStorageClient(this.connection));
      this.item.setOutput("Success", "true");
      this.item.commitRow();
   }

   void copy(CloudStorageClient client) throws DataProviderException {
      String source = this.inputs.get("ObjectSource");
      String target = StringUtils.defaultIfEmpty(this.inputs.get("ObjectDestination"), source);
      client.send("POST", client.objectUrl(this.inputs.get("BucketSource"), source) + "/copyTo/b/" + UrlEncoding.encode(this.inputs.get("BucketDestination")) + "/o/" + UrlEncoding.encode(target), null, null);
   }

   @Override
   public String getName() {
      return "";
   }
}
