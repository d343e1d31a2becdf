package RalteRo;

/**
 * DeleteObject: deletes the live object, or the Generation given, under the preconditions given.
 */
public class DeleteObjectProcedure extends ProcedureBase implements ProviderHandler {
   @Override
   public void execute(ProviderContext context) throws DataProviderException {
      this.initialize(context);
      CloudStorageClient client = new CloudStorageClient((ConnectionSettings)this.connection);
      StringBuilder query = new StringBuilder();
      for (String name : new String[]{"generation", "ifGenerationMatch", "ifGenerationNotMatch", "ifMetagenerationMatch", "ifMetagenerationNotMatch"}) {
         String value = this.inputs.get(name);
         if (!StringUtils.isNullOrEmpty(value)) {
            query.append(query.length() == 0 ? "?" : "&").append(name).append("=").append(UrlEncoding.encode(value));
         }
      }
      client.send("DELETE", client.objectUrl(this.inputs.get("BucketSource"), this.inputs.get("ObjectSource")) + query, null, null);
      this.item.setOutput("Success", "true");
      this.item.commitRow();
   }

   @Override
   public String getName() {
      return "";
   }
}
