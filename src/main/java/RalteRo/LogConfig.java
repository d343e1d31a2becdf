/*
 * Sets up logging state for an owner and, once per class load, probes the runtime to choose a
 * static LogSink. The static block checks for AWT, reads the Android release on Dalvik and maps
 * the java.version string to a small JDK level, which it hands to selectLogger. Each instance
 * starts locked when AWT was found and clears useFallback on level 7.
 */
package RalteRo;

import java.io.FileOutputStream;
import java.util.Vector;

public class LogConfig extends LoggerBase {
   private static boolean awtAvailable = true;
   static final String[] logLevelNames = new String[]{"CLIENT", "SERVER", "INFO"};
   protected static LogSink logger = null;
   protected static int jdkVersion = 1;
   protected static String androidRelease = "";
   protected static double androidVersion = 0.0D;
   protected boolean enabled = true;
   protected LogWriter writer = null;
   protected int errorCount = 0;
   protected long startTime = 0L;
   protected boolean flushing = false;
   protected int bufferSize = 1000;
   protected int lineCount = 0;
   protected long lastWriteTime = 0L;
   protected Thread worker = null;
   private Vector entries = new Vector();
   protected boolean closed = false;
   private boolean bufferEnabled = true;
   private boolean locked = false;
   private boolean useFallback = true;
   private String logDir = "";
   private FileOutputStream logFile = null;
   protected LogListener listener = null;
   private String logPath = "";
   private String logName = "";

   // Detects the runtime (AWT, Android release, JDK level) once per class load.
   static {
      try {
         // Both Error and Exception are caught, so any failure to load the class leaves AWT marked
         // absent.
         awtAvailable = Class.forName("java.awt.EventQueue") != null;
      } catch (Error e) {
         awtAvailable = false;
      } catch (Exception e) {
         awtAvailable = false;
      }

      String javaVersion = System.getProperty("java.version", "1.1");
      if (System.getProperty("java.vm.name").equals("Dalvik")) {
         try {
            androidRelease = (String)Class.forName("android.os.Build$VERSION").getField("RELEASE").get(null);
            String release = androidRelease.trim();
            int dotIndex = release.indexOf(".");

            // Keeps the leading digits and the first dot, cutting at the first other character.
            // Example: in "4.4.2" the first dot is at index 1. The dot at index 3 is not that dot,
            // so the text becomes "4.4" and androidVersion becomes 4.4.
            for(int i = 0; i < release.length(); ++i) {
               if (i != dotIndex && !Character.isDigit(release.charAt(i))) {
                  release = release.substring(0, i);
                  break;
               }
            }

            // Since both catch blocks do nothing, a parse failure such as an empty release leaves
            // androidVersion at 0.0.
            androidVersion = Double.parseDouble(release);
         } catch (Error e) {
         } catch (Exception e) {
         }
      }

      // Dalvik reporting java.version "0" is given level 5, and any other runtime is ranked by its
      // version string.
      if (!javaVersion.equals("0") || !System.getProperty("java.vm.name").equals("Dalvik")) {
         // This is plain string comparison. "1.6.0_45" sorts below "1.7" and maps to 6. Strings
         // such as "1.8", "11" or "17" sort at or above "1.7" and land on 7.
         if (javaVersion.compareTo("1.2") < 0) {
            jdkVersion = 1;
         } else if (javaVersion.compareTo("1.3") < 0) {
            jdkVersion = 2;
         } else if (javaVersion.compareTo("1.4") < 0) {
            jdkVersion = 3;
         } else if (javaVersion.compareTo("1.5") < 0) {
            jdkVersion = 4;
         } else if (javaVersion.compareTo("1.6") < 0) {
            jdkVersion = 5;
         } else if (javaVersion.compareTo("1.7") < 0) {
            jdkVersion = 6;
         } else if (javaVersion.compareTo("1.8") < 0) {
            jdkVersion = 7;
         } else {
            jdkVersion = 7;
         }

         selectLogger(jdkVersion);
      } else {
         jdkVersion = 5;
         selectLogger(5);
      }

   }

   static int getJdkVersion() {
      return jdkVersion;
   }

   private static boolean isJdkAtMost(int version) {
      // Returns false, with a message on standard error, when asked for a level above the detected
      // one. selectLogger then leaves logger unchanged.
      boolean supported = version <= jdkVersion;
      if (!supported) {
         System.err.println("Cannot simulate JDK " + version + ". Current JDK is " + System.getProperty("java.version", "unknown") + ".");
      }

      return supported;
   }

   private static void selectLogger(int version) {
      if (isJdkAtMost(version)) {
         // Level 1 gets BasicLogSink, levels 2 and 3 get LegacyLogSink, and level 4 and up get
         // ModernLogSink.
         if (version < 2) {
            logger = new BasicLogSink();
         } else if (version < 4) {
            logger = new LegacyLogSink();
         } else {
            logger = new ModernLogSink();
         }
      }

   }

   LogConfig(Object owner) {
      super(owner);

      try {
         // An instance starts locked only when AWT was found. The LogException that setLocked
         // declares is swallowed.
         this.setLocked(awtAvailable);
         if (getJdkVersion() >= 7) {
            this.useFallback = false;
         }
      } catch (LogException e) {
      }

   }

   @Override
   public void setLocked(boolean locked) throws LogException {
      // The write happens inside synchronized(lock), so it is ordered with other code that
      // synchronizes on the same object.
      synchronized(this.lock) {
         this.locked = locked;
      }
   }
}
