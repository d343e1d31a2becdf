package RalteRo;

import java.nio.charset.StandardCharsets;

/**
 * CreateBucket: inserts a bucket into the connection's project, with the predefined ACLs given.
 */
public class CreateBucketProcedure extends ProcedureBase implements ProviderHandler {
   @Override
   public void execute(ProviderContext context) throws DataProviderException {
      this.initialize(context);
      CloudStorageClient client = new CloudStorageClient(this.connection);
      String query = CloudStorageClient.query(this.inputs, "predefinedAcl", "predefinedDefaultObjectAcl");
      byte[] body = ("{\"name\":" + DocumentNavigator.toJson(this.inputs.get("Name")) + "}").getBytes(StandardCharsets.UTF_8);
      DocumentNavigator bucket = client.send("POST", client.bucketListUrl(query), "application/json; charset=UTF-8", body);
      this.item.setOutput("Success", "true");
      this.item.setOutput("Id", DocumentNavigator.text(bucket.get("/json/id")));
      this.item.commitRow();
   }

   @Override
   public String getName() {
      return "";
   }
}
