package RalteRo;

import java.nio.charset.StandardCharsets;

/**
 * EnableVersioning: turns on object versioning of a bucket.
 */
public class EnableVersioningProcedure extends ProcedureBase implements ProviderHandler {
   @Override
   public void execute(ProviderContext context) throws DataProviderException {
      this.initialize(context);
      CloudStorageClient client = new CloudStorageClient(this.connection);
      client.send("PATCH", client.objectUrl(this.inputs.get("Bucket"), null), "application/json; charset=UTF-8", "{\"versioning\":{\"enabled\":true}}".getBytes(StandardCharsets.UTF_8));
      this.item.setOutput("Success", "true");
      this.item.commitRow();
   }

   @Override
   public String getName() {
      return "";
   }
}
