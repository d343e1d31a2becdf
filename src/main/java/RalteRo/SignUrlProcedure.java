package RalteRo;

import java.util.Hashtable;

/**
 * SignURL: a V4 signed URL for an object, with the HMAC key given or the connection's
 * OAuthJWTCert. CustomHeaders are name=value pairs separated by commas; they are signed.
 */
public class SignUrlProcedure extends ProcedureBase implements ProviderHandler {
   @Override
   public void execute(ProviderContext context) throws DataProviderException {
      this.initialize(context);
      Hashtable<String, String> headers = new Hashtable<String, String>();
      String custom = this.inputs.get("CustomHeaders");
      if (!StringUtils.isNullOrEmpty(custom)) {
         for (String pair : custom.split(",")) {
            String[] parts = pair.split("=", 2);
            // Signed header names are lower case in the canonical request and in x-goog-signedheaders.
            headers.put(parts[0].trim().toLowerCase(), parts.length > 1 ? parts[1].trim() : "");
         }
      }
      SignedUrlBuilder builder = new SignedUrlBuilder();
      builder.setExpiresIn(this.inputs.get("ExpiresIn"));
      try {
         builder.build(this.item, StringUtils.defaultIfEmpty(this.inputs.get("RequestMethod"), "GET"), this.inputs.get("Bucket"), this.inputs.get("Object"), this.inputs.get("Query"), headers);
      } catch (DataProviderException e) {
         throw e;
      } catch (Exception e) {
         throw new WrappedException(e);
      }
      this.item.setOutput("SignedURL", builder.getSignedUrl());
      this.item.setOutput("Success", "true");
      this.item.commitRow();
   }

   @Override
   public String getName() {
      return "";
   }
}
