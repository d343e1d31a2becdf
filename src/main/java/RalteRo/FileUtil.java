package RalteRo;

import java.util.Date;

/**
 * Holds one point in time (the current one by default), and parses the numbers of a file listing.
 */
public class FileUtil {
   private Date date;

   public FileUtil() {
      this(new Date());
   }

   public FileUtil(Date date) {
      this.date = date;
   }

   /**
    * Dates carry no zone; they are always formatted in UTC, so this returns the same instant.
    */
   public FileUtil toUtc() {
      return this;
   }

   public Date getDate() {
      return this.date;
   }

   public static Long parse(String number) {
      return Long.valueOf(number.trim());
   }
}
