package RalteRo;

import java.util.Hashtable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Signs a URL with GcsSignedUrl for an expiry written as 1d2h3m4s (or plain seconds). The item's
 * Location and ActiveDateTime values, when given, set the signing region and time.
 */
public class SignedUrlBuilder {
   private static final Pattern PART = Pattern.compile("(\\d+)([dhms])");
   private final GcsSignedUrl signer = new GcsSignedUrl();
   private String expiresIn;

   public void setExpiresIn(String expiresIn) {
      this.expiresIn = expiresIn;
   }

   /**
    * The seconds of an expiry such as 1d2h3m4s; text of another form is refused.
    */
   static int toSeconds(String expiresIn) throws DataProviderException {
      String text = StringUtils.defaultIfNull(expiresIn, "").trim().toLowerCase();
      if (text.matches("\\d+")) {
         return StringUtils.parseInt(text, 0);
      }
      if (!text.matches("(\\d+[dhms])+")) {
         throw ErrorFactory.create("500", "The expiration time {0} is not valid: use the form 1d2h3m4s.", text);
      }
      long seconds = 0;
      Matcher matcher = PART.matcher(text);
      while (matcher.find()) {
         seconds += Long.parseLong(matcher.group(1)) * new long[]{1, 60, 3600, 86400}["smhd".indexOf(matcher.group(2))];
      }
      return (int)Math.min(seconds, Integer.MAX_VALUE);
   }

   public void build(RequestContext item, String method, String bucket, String object, String query, Hashtable headers) throws Exception {
      this.signer.setExpiresSeconds(toSeconds(this.expiresIn));
      if (!StringUtils.isNullOrEmpty(item.getValue("Location"))) {
         this.signer.setRegion(item.getValue("Location"));
      }
      if (!StringUtils.isNullOrEmpty(item.getValue("ActiveDateTime"))) {
         this.signer.setDateTime(item.getValue("ActiveDateTime"));
      }
      this.signer.sign(item, method, bucket, object, query, headers);
   }

   public String getSignedUrl() {
      return this.signer.getSignedUrl();
   }
}
