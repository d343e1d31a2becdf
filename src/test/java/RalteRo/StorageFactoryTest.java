/*
 * Tests the upload chain by its outcomes: which provider a source URI selects, how often
 * RetryingProvider calls through, what ValidatingProvider refuses and whether ProviderProxy
 * rethrows the provider's own exception. Lambda providers count their calls in one-element arrays
 * they can change, and each test checks the exception's code, message or identity.
 */
package RalteRo;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.SequenceInputStream;

import org.junit.Test;

public class StorageFactoryTest {
   private static SettingsMap settings(String uri) {
      return new SettingsMap(null, new PropertyMap(), uri);
   }

   private static FileEntryImpl entry(String bucket) {
      return new FileEntryImpl(bucket, "dir/a.txt", "a.txt", true);
   }

   // No mark support, as a file or a caller's stream.
   private static InputStream unmarkable(int size) {
      // Wrapping the array in a SequenceInputStream hides its mark support, so markStart must add
      // a BufferedInputStream and rewinding depends on its 1 MiB limit.
      return new SequenceInputStream(new ByteArrayInputStream(new byte[size]), InputStream.nullInputStream());
   }

   /**
    * Reads to the end and turns IOException into AssertionError, since upload lambdas may throw
    * only DataProviderException.
    */
   private static int length(InputStream content) {
      try {
         return content.readAllBytes().length;
      } catch (IOException e) {
         throw new AssertionError(e);
      }
   }

   @Test
   public void eachSchemeGetsItsProvider() throws Exception {
      try {
         StorageFactory.getInstance().createConnection(settings("gs://bucket/dir/a.txt")).upload(entry("bucket"), unmarkable(3));
         fail();
      } catch (DataProviderException e) {
         assertEquals("The gs:// source gs://bucket/dir/a.txt has no connection to upload through.", e.getMessage());
      }
      try {
         StorageFactory.getInstance().createConnection(settings("s3://bucket/dir/a.txt")).upload(entry("bucket"), unmarkable(3));
         fail();
      } catch (DataProviderException e) {
         assertEquals("Amazon S3 cannot be reached here: this build has only a stand-in for it.", e.getMessage());
      }
      try {
         // An unknown scheme fails while the connection is built, before any upload.
         StorageFactory.getInstance().createConnection(settings("file:///tmp/a.txt"));
         fail();
      } catch (DataProviderException e) {
         assertEquals("The selected storage source is not supported!", e.getMessage());
      }
   }

   @Test
   public void retriesOnlyErrorsThatPassWhileTheContentCanBeSentAgain() throws Exception {
      SettingsMap settings = settings("gs://bucket/dir/a.txt");
      settings.set("RetryCount", "2");
      settings.set("RetryDelay", "0");
      int[] calls = new int[1];
      String[] code = new String[1];
      RetryingProvider retrying = new RetryingProvider((entry, content) -> {
         calls[0]++;
         // Every attempt must see all 3 bytes, which holds only if the rewind between attempts
         // reset the buffered stream.
         assertEquals(3, length(content));
         throw new DataProviderException(code[0], "failed");
      }, settings, new Callback(settings));
      for (String c : new String[]{"503", "400"}) {
         calls[0] = 0;
         code[0] = c;
         try {
            retrying.upload(entry("bucket"), unmarkable(3));
            fail();
         } catch (DataProviderException e) {
            assertEquals(c, e.getCode());
         }
         // 503 can pass: one call plus RetryCount 2 retries gives 3; 400 cannot, so the first
         // failure stands.
         assertEquals(c.equals("503") ? 3 : 1, calls[0]);
      }

      calls[0] = 0;
      try {
         new RetryingProvider((entry, content) -> {
            calls[0]++;
            length(content);
            throw new DataProviderException("503", "failed");
         }, settings, new Callback(settings)).upload(entry("bucket"), unmarkable(3 << 20));
         fail();
      } catch (DataProviderException e) {
         assertEquals(1, calls[0]);
      }
   }

   @Test
   public void validationRefusesAnEntryWithoutBucketOrContent() {
      SettingsMap settings = settings("gs://bucket/dir/a.txt");
      // The inner provider fails the test if reached, so each bad entry must be refused before the
      // call passes through.
      ValidatingProvider validating = new ValidatingProvider((entry, content) -> fail(), settings, new Callback(settings));
      for (Object[] bad : new Object[][]{{entry(""), unmarkable(1)}, {entry("bucket"), null}}) {
         try {
            validating.upload((FileEntryImpl)bad[0], (InputStream)bad[1]);
            fail();
         } catch (DataProviderException e) {
            assertEquals("400", e.getCode());
         }
      }
   }

   @Test
   public void proxyPassesTheProvidersOwnException() {
      DataProviderException thrown = new DataProviderException("404", "No such object.");
      try {
         ProviderProxy.wrap((entry, content) -> {
            throw thrown;
         }).upload(entry("bucket"), null);
         fail();
      } catch (DataProviderException e) {
         // assertSame requires the very instance thrown, not a copy or a wrapper.
         assertSame(thrown, e);
      }
   }
}
