/*
 * Collects static helpers used across the core. They cover null-tolerant string tests and
 * conversions, boolean and integer parsing that falls back to a default, Base 64 and hex decoding,
 * and JSON-style unescaping. They also handle UTC dates, certificate store codes and PEM armour,
 * masking of name=value pairs, connection-string parsing into a PropertyMap, and file-name
 * splitting with wildcard folder listing. Several methods are aliases that forward to another
 * helper.
 */
package RalteRo;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.Hashtable;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Null-safe string, byte and file-name helpers shared by the core.
 */
public class StringUtils {
   /**
    * Certificate store types by their code; parseCertStoreType and keyTypeFor answer the index.
    */
   private static final String[] STORE_TYPES = new String[]{"USER", "MACHINE", "PFXFILE", "PFXBLOB", "JKSFILE", "JKSBLOB", "PEMKEY_FILE", "PEMKEY_BLOB", "PUBLIC_KEY_FILE", "PUBLIC_KEY_BLOB"};

   public static boolean isNullOrEmpty(String s) {
      return s == null || s.length() == 0;
   }

   public static boolean isEmpty(String s) {
      return isNullOrEmpty(s);
   }

   /**
    * Text made only of whitespace counts as blank, unlike isNullOrEmpty.
    */
   public static boolean isBlank(String s) {
      return s == null || s.trim().length() == 0;
   }

   public static String defaultIfNull(String s, String def) {
      return s == null ? def : s;
   }

   /**
    * Empty text also falls back here, unlike defaultIfNull, which keeps "".
    */
   public static String defaultIfEmpty(String s, String def) {
      return isNullOrEmpty(s) ? def : s;
   }

   public static String firstNonEmpty(String a, String b) {
      return isNullOrEmpty(a) ? b : a;
   }

   public static boolean equalsIgnoreCase(String a, String b) {
      // Two nulls are equal; a null against text is not.
      return a == null ? b == null : a.equalsIgnoreCase(b);
   }

   public static boolean contains(String s, String part) {
      return s != null && part != null && s.contains(part);
   }

   public static boolean contains(String[] values, String value, boolean ignoreCase) {
      for (String v : values) {
         if (ignoreCase ? equalsIgnoreCase(v, value) : v.equals(value)) {
            return true;
         }
      }
      return false;
   }

   public static boolean startsWith(String s, String prefix, boolean ignoreCase) {
      // A null s gives false, and prefix must not be null; startsWith("Abc", "ab", true) is true.
      return s != null && s.regionMatches(ignoreCase, 0, prefix, 0, prefix.length());
   }

   public static boolean endsWith(String s, String suffix, boolean ignoreCase) {
      // Compares the last suffix.length() characters; text shorter than the suffix gives false.
      return s != null && s.length() >= suffix.length() && s.regionMatches(ignoreCase, s.length() - suffix.length(), suffix, 0, suffix.length());
   }

   public static String toLowerCase(String s) {
      return s == null ? null : s.toLowerCase(Locale.ROOT);
   }

   public static String toUpperCase(String s) {
      return s == null ? null : s.toUpperCase(Locale.ROOT);
   }

   public static String replace(String s, String target, String replacement) {
      // An empty target would match between every pair of characters, so s comes back unchanged
      // instead.
      return s == null || isNullOrEmpty(target) ? s : s.replace(target, replacement);
   }

   public static String sanitize(String s) {
      return s == null ? null : s.trim();
   }

   public static String valueOf(int i) {
      return String.valueOf(i);
   }

   /**
    * The delimiter is taken literally, not as a regex, and parts are trimmed with empty ones
    * dropped: "a, ,b," split on "," gives [a, b], and null gives an empty array.
    */
   public static String[] split(String s, String delimiter) {
      if (s == null) {
         return new String[0];
      }
      ArrayList<String> parts = new ArrayList<String>();
      for (String part : s.split(java.util.regex.Pattern.quote(delimiter))) {
         if (part.trim().length() > 0) {
            parts.add(part.trim());
         }
      }
      return parts.toArray(new String[0]);
   }

   public static ArrayList<String> toList(String[] values) {
      return new ArrayList<String>(Arrays.asList(values));
   }

   public static String[] sortedKeys(Hashtable table) {
      String[] keys = new String[table.size()];
      int i = 0;
      for (Object key : table.keySet()) {
         keys[i++] = key.toString();
      }
      // Keys are turned to text with toString and sorted without regard to case.
      Arrays.sort(keys, String.CASE_INSENSITIVE_ORDER);
      return keys;
   }

   /**
    * true, yes, on and 1 are true; false, no, off and 0 are false; anything else is the default.
    */
   public static boolean toBoolean(String s, boolean def) {
      if (s == null) {
         return def;
      }
      String v = s.trim().toLowerCase(Locale.ROOT);
      if (v.equals("true") || v.equals("yes") || v.equals("on") || v.equals("1")) {
         return true;
      }
      if (v.equals("false") || v.equals("no") || v.equals("off") || v.equals("0")) {
         return false;
      }
      return def;
   }

   public static boolean parseBoolean(String s, boolean def) {
      return toBoolean(s, def);
   }

   public static int parseInt(String s) {
      return Integer.parseInt(s.trim());
   }

   /**
    * Any failure gives def, including null and values outside the int range: "42 " gives 42, and
    * "4.2" gives def.
    */
   public static int parseInt(String s, int def) {
      try {
         return Integer.parseInt(s.trim());
      } catch (Exception e) {
         return def;
      }
   }

   public static int toInt(String s, int def) {
      return parseInt(s, def);
   }

   public static String describe(Exception e) {
      return ErrorInfo.getMessage(e);
   }

   public static String errorMessage(Exception e) {
      return ErrorInfo.getMessage(e);
   }

   public static byte[] getBytes(String s, String charset) throws IOException {
      return s.getBytes(charset);
   }

   public static String newString(byte[] bytes, String charset) throws IOException {
      return new String(bytes, charset);
   }

   public static byte[] getUtf8Bytes(String s) {
      return s.getBytes(StandardCharsets.UTF_8);
   }

   public static String encode(byte[] bytes) {
      return Base64.getEncoder().encodeToString(bytes);
   }

   public static String toBase64(byte[] bytes) {
      return encode(bytes);
   }

   public static byte[] decode(String s) {
      // line breaks and other whitespace are allowed; any other character outside Base 64 is an error
      return Base64.getDecoder().decode(s.replaceAll("\\s", ""));
   }

   /**
    * Reads two hex digits per byte, in either case; an odd last digit is left out, so "0aF" gives
    * the one byte 0x0A. A pair that is not hex throws NumberFormatException.
    */
   public static byte[] decodeHex(String hex) {
      byte[] bytes = new byte[hex.length() / 2];
      for (int i = 0; i < bytes.length; i++) {
         bytes[i] = (byte)Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
      }
      return bytes;
   }

   /**
    * Text of an encoded byte form, as ByteEncoding.encode returns it.
    */
   public static String bytesToString(byte[] encoded) {
      return ByteSlices.toText(encoded);
   }

   public static String decodeString(byte[] encoded) {
      return bytesToString(encoded);
   }

   /**
    * Undoes JSON-style backslash escapes; with json false only \\n, \\r and \\t are undone.
    */
   public static String unescape(String s, boolean json) {
      if (s == null || s.indexOf('\\') < 0) {
         return s;
      }
      StringBuilder sb = new StringBuilder();
      for (int i = 0; i < s.length(); i++) {
         char c = s.charAt(i);
         // A lone backslash at the very end is kept as it is.
         if (c != '\\' || i + 1 == s.length()) {
            sb.append(c);
            continue;
         }
         char n = s.charAt(++i);
         if (n == 'n') {
            sb.append('\n');
         } else if (n == 'r') {
            sb.append('\r');
         } else if (n == 't') {
            sb.append('\t');
         } else if (json && n == 'u' && i + 4 < s.length()) {
            sb.append((char)Integer.parseInt(s.substring(i + 1, i + 5), 16));
            i += 4;
         } else if (json && (n == '"' || n == '\\' || n == '/')) {
            sb.append(n);
         } else {
            // Unknown escapes keep both characters; with json false this also covers quote,
            // backslash, slash and u.
            sb.append(c).append(n);
         }
      }
      return sb.toString();
   }

   public static String formatDate(Date date, String pattern) {
      SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.ROOT);
      // Formatting and parsing both use UTC and the root locale, so results do not depend on the
      // machine's zone; a new SimpleDateFormat per call keeps callers from sharing that
      // non-thread-safe class.
      format.setTimeZone(TimeZone.getTimeZone("UTC"));
      return format.format(date);
   }

   public static Date parseDate(String s, String pattern) throws ParseException {
      SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.ROOT);
      format.setTimeZone(TimeZone.getTimeZone("UTC"));
      // Strict parsing rejects out-of-range fields such as month 13 instead of rolling them over.
      format.setLenient(false);
      return format.parse(s);
   }

   public static int parseCertStoreType(String s) {
      // Blank text gives code 0, the first store type; "pfxfile" gives 2, and an unknown name
      // gives -1.
      if (isBlank(s)) {
         return 0;
      }
      for (int i = 0; i < STORE_TYPES.length; i++) {
         if (STORE_TYPES[i].equalsIgnoreCase(s.trim())) {
            return i;
         }
      }
      return -1;
   }

   public static int keyTypeFor(String s) {
      return parseCertStoreType(s);
   }

   /**
    * PEM text is kept; bare base 64 gets the certificate armour, with line breaks when wrap is set.
    */
   public static String normalizeCertificate(String cert, boolean wrap) {
      String text = cert.trim();
      if (text.startsWith("-----BEGIN")) {
         return text;
      }
      // Whitespace is stripped, and the body is decoded only to check that it is Base 64: decode
      // throws IllegalArgumentException otherwise, and the decoded bytes are discarded.
      String body = text.replaceAll("\\s", "");
      decode(body);
      if (wrap) {
         // Adds a line break after each full run of 64 characters, so 100 characters become lines
         // of 64 and 36.
         body = body.replaceAll("(.{64})", "$1\n");
      }
      return "-----BEGIN CERTIFICATE-----\n" + body + "\n-----END CERTIFICATE-----";
   }

   /**
    * Masks the value of every name=value pair whose name is in the list, in query strings, form
    * bodies and header-like lines alike.
    */
   public static String maskSensitiveParams(ArrayList<String> names, String data, String mask, boolean caseSensitive) {
      if (data == null || names == null) {
         return data;
      }
      // A null mask means ten asterisks.
      String replacement = mask == null ? "**********" : mask;
      for (String name : names) {
         String flags = caseSensitive ? "" : "(?i)";
         // A name matches only at the start of data or after ?, &, ; or whitespace, so masking
         // password leaves oldpassword alone. The value runs to the next &, ; or whitespace:
         // a=1&password=x y becomes a=1&password=********** y. quoteReplacement keeps any $ or
         // backslash in the mask literal.
         data = data.replaceAll(flags + "(^|[?&;\\s])(" + java.util.regex.Pattern.quote(name) + ")=[^&;\\s]*", "$1$2=" + java.util.regex.Matcher.quoteReplacement(replacement));
      }
      return data;
   }

   /**
    * Parses Name=Value pairs separated by semicolons; a value may be quoted with ' or ". Names
    * already present are kept unless overwrite is set.
    */
   public static void parseInto(String connectionString, PropertyMap target, boolean overwrite) {
      if (connectionString == null) {
         return;
      }
      int i = 0;
      int n = connectionString.length();
      while (i < n) {
         int eq = connectionString.indexOf('=', i);
         int semicolon = connectionString.indexOf(';', i);
         if (eq < 0 || (semicolon >= 0 && semicolon < eq)) {
            // a bare name: an empty value, and the next pair is read as usual
            String name = connectionString.substring(i, semicolon < 0 ? n : semicolon).trim();
            if (name.length() > 0 && (overwrite || target.get(name) == null)) {
               target.set(name, "");
            }
            i = semicolon < 0 ? n : semicolon + 1;
            continue;
         }
         String name = connectionString.substring(i, eq).trim();
         int j = eq + 1;
         // Only spaces, not tabs, are skipped before looking for an opening quote.
         while (j < n && connectionString.charAt(j) == ' ') {
            j++;
         }
         String value;
         // A quoted value runs to the matching quote, may hold ; and =, and is not trimmed. Text
         // between the closing quote and the next ; is dropped, and an unclosed quote takes the
         // rest of the string. A='x;y' z;B=1 gives A as x;y and B as 1.
         if (j < n && (connectionString.charAt(j) == '\'' || connectionString.charAt(j) == '"')) {
            char quote = connectionString.charAt(j);
            int end = connectionString.indexOf(quote, j + 1);
            end = end < 0 ? n : end;
            value = connectionString.substring(j + 1, end);
            j = connectionString.indexOf(';', end);
         } else {
            int end = connectionString.indexOf(';', j);
            // An unquoted value runs to the next ; and is trimmed.
            value = connectionString.substring(j, end < 0 ? n : end).trim();
            j = end;
         }
         // Names with nothing before the = are skipped; with overwrite false, a name that target
         // already holds is left as it is.
         if (name.length() > 0 && (overwrite || target.get(name) == null)) {
            target.set(name, value);
         }
         // j is -1 when no ; follows, which ends the loop.
         i = j < 0 ? n : j + 1;
      }
   }

   public static String readFile(String path) throws IOException {
      // Reads the whole file into memory and decodes it as UTF-8.
      return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
   }

   public static boolean isFilePath(String s) {
      return s != null && new File(s).isFile();
   }

   public static String getDirectory(String path) {
      // Both / and backslash count as separators, whichever comes last: a/b then a backslash then
      // c.txt gives directory a/b and name c.txt, and a bare name has directory "".
      int i = Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\'));
      return i < 0 ? "" : path.substring(0, i);
   }

   public static String getFileName(String path) {
      int i = Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\'));
      return path.substring(i + 1);
   }

   public static boolean hasWildcard(String path) {
      // * and ? count anywhere in the path, but [ only in the final name, so a bracket in a folder
      // name alone is not a wildcard.
      return path.indexOf('*') >= 0 || path.indexOf('?') >= 0 || getFileName(path).indexOf('[') >= 0;
   }

   /**
    * The folders beside a wildcard path that match the pattern, each with the path's own name mask
    * appended, so that walking them repeats the mask one level down.
    */
   public static String[] listDirectories(String path, String pattern) throws IOException {
      return list(path, pattern, true);
   }

   /**
    * The files in a wildcard path's folder whose names match both its name mask and the pattern.
    */
   public static String[] listFiles(String path, String pattern) throws IOException {
      return list(path, pattern, false);
   }

   private static String[] list(String path, String pattern, boolean directories) throws IOException {
      String mask = getFileName(path);
      // An empty directory part means the current working folder.
      File folder = new File(getDirectory(path).length() == 0 ? "." : getDirectory(path));
      File[] entries = folder.listFiles();
      // File.listFiles returns null when the folder does not exist or can not be read.
      if (entries == null) {
         throw new IOException("The folder " + folder.getPath() + " can not be read.");
      }
      // Sorting by path gives the result a stable order between calls.
      Arrays.sort(entries);
      ArrayList<String> result = new ArrayList<String>();
      for (File entry : entries) {
         // Entries of the other kind, and entries whose names fail pattern, are skipped before
         // anything else.
         if (entry.isDirectory() != directories || !GlobMatcher.matchesGlob(entry.getName(), pattern)) {
            continue;
         }
         if (directories) {
            result.add(entry.getPath() + File.separator + mask);
         } else if (GlobMatcher.matchesGlob(entry.getName(), mask)) {
            result.add(entry.getPath());
         }
      }
      return result.toArray(new String[0]);
   }
}
