package RalteRo;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Repeats an upload that failed with an error that can pass (429, 500, 502, 503, 504), up to
 * RetryCount times (default 2) with RetryDelay milliseconds between tries (default 1000). The
 * content is sent again only when its stream can be reset to the start; otherwise the error stands.
 */
public class RetryingProvider implements StorageProvider {
   private static final String[] RETRYABLE = new String[]{"429", "500", "502", "503", "504"};
   // Bytes kept to rewind a stream that has no mark of its own.
   private static final int REWIND_LIMIT = 1048576;
   private final StorageProvider provider;
   private final Callback callback;
   private final int retries;
   private final int delay;

   public RetryingProvider(StorageProvider provider, SettingsMap settings, Callback callback) {
      this.provider = provider;
      this.callback = callback;
      this.retries = settings.getIntValue("RetryCount", 2);
      this.delay = settings.getIntValue("RetryDelay", 1000);
   }

   @Override
   public void upload(FileEntryImpl entry, InputStream content) throws DataProviderException {
      InputStream body = markStart(content);
      RetryState state = new RetryState();
      while (true) {
         try {
            this.provider.upload(entry, body);
            return;
         } catch (DataProviderException e) {
            state.attempts++;
            if (state.attempts > this.retries || !StringUtils.contains(RETRYABLE, e.getCode(), false) || !rewind(body)) {
               throw e;
            }
            this.callback.log(2, "Upload of " + entry.getPath() + " failed with " + e.getCode() + "; retry " + state.attempts + " of " + this.retries + ".");
            try {
               Thread.sleep(Math.max(0, this.delay));
            } catch (InterruptedException interrupted) {
               Thread.currentThread().interrupt();
               throw e;
            }
         }
      }
   }

   /**
    * The content, marked at its start; a stream without mark support is buffered to get one.
    */
   static InputStream markStart(InputStream content) {
      if (content == null) {
         return null;
      }
      InputStream body = content.markSupported() ? content : new BufferedInputStream(content);
      body.mark(REWIND_LIMIT);
      return body;
   }

   /**
    * Resets content marked by markStart; false when what was read can no longer be re-read.
    */
   static boolean rewind(InputStream body) {
      try {
         if (body != null) {
            body.reset();
         }
         return true;
      } catch (IOException e) {
         return false;
      }
   }
}
