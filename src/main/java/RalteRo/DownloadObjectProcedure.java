package RalteRo;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Timestamp;
import java.util.Base64;

/**
 * DownloadObject: one Object, or every object of the Bucket updated within UpdatedStartDate and
 * UpdatedEndDate, written under LocalFolderPath or output as FileData in Encoding BASE64 or NONE.
 */
public class DownloadObjectProcedure extends ProcedureBase implements ProviderHandler {
   private CloudStorageClient client;
   private String bucket;

   @Override
   public void execute(ProviderContext context) throws DataProviderException {
      this.initialize(context);
      this.client = new CloudStorageClient(this.connection);
      this.bucket = this.inputs.get("Bucket");
      if (!StringUtils.isNullOrEmpty(this.inputs.get("Object"))) {
         this.download(this.inputs.get("Object"));
         return;
      }
      long start = time(this.inputs.get("UpdatedStartDate"), Long.MIN_VALUE);
      long end = time(this.inputs.get("UpdatedEndDate"), Long.MAX_VALUE);
      String url = this.client.objectUrl(this.bucket, null) + "/o";
      String token = null;
      do {
         DocumentNavigator page = this.client.send("GET", url + (token == null ? "" : "?pageToken=" + UrlEncoding.encode(token)), null, null);
         for (Object entry : page.list("/json/items")) {
            long updated = time(DocumentNavigator.text(DocumentNavigator.valueAt(entry, "updated")), 0);
            if (updated >= start && updated <= end) {
               this.download(DocumentNavigator.text(DocumentNavigator.valueAt(entry, "name")));
            }
         }
         token = DocumentNavigator.text(page.get("/json/nextPageToken"));
      } while (token != null);
   }

   private static long time(String text, long otherwise) throws DataProviderException {
      if (StringUtils.isNullOrEmpty(text)) {
         return otherwise;
      }
      Object value = QueryStatement.toValue(text, java.sql.Types.TIMESTAMP);
      if (!(value instanceof Timestamp)) {
         throw new DataProviderException("500", "The date time '" + text + "' is not valid: use RFC 3339, such as 2024-01-31T12:00:00Z.");
      }
      return ((Timestamp)value).getTime();
   }

   private void download(String name) throws DataProviderException {
      byte[] data = this.client.download(this.bucket, name, null);
      String folder = this.inputs.get("LocalFolderPath");
      this.item.setOutput("Object", name);
      if (StringUtils.isNullOrEmpty(folder)) {
         this.item.setOutput("FileData", "NONE".equalsIgnoreCase(this.inputs.get("Encoding")) ? new String(data, StandardCharsets.UTF_8) : Base64.getEncoder().encodeToString(data));
      } else {
         try {
            File file = new File(folder, name);
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), data);
         } catch (IOException e) {
            throw new WrappedException(e);
         }
      }
      this.item.setOutput("Success", "true");
      this.item.commitRow();
   }

   @Override
   public String getName() {
      return "";
   }
}
