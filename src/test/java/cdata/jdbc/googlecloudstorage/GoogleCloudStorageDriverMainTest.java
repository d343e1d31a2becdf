package cdata.jdbc.googlecloudstorage;

import static org.junit.Assert.*;

import RalteRo.CommandHandler;
import RalteRo.CommandLine;
import RalteRo.LicenseUtils;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.Test;

public class GoogleCloudStorageDriverMainTest {
   private static final String REFUSAL = "License installation failed: The license server refused the request";

   private static String main(String input, String... args) {
      PrintStream out = System.out;
      InputStream in = System.in;
      ByteArrayOutputStream buffer = new ByteArrayOutputStream();
      System.setOut(new PrintStream(buffer, true));
      System.setIn(new ByteArrayInputStream(input.getBytes(StandardCharsets.UTF_8)));
      try {
         GoogleCloudStorageDriverMain.main(args);
      } finally {
         System.setOut(out);
         System.setIn(in);
      }
      return buffer.toString();
   }

   @Test
   public void nodeIdIsAStableHashOfTheHostName() {
      String output = main("", CommandLine.NODE_ID);
      Matcher m = Pattern.compile("Hostname: (.+)\tNodeId: ([0-9A-F]{8})\\R").matcher(output);
      assertTrue(output, m.lookingAt());
      assertEquals(output, main("", CommandLine.NODE_ID));
      assertEquals(m.group(2), LicenseUtils.getNodeId(m.group(1).toLowerCase()));
      assertNotEquals(m.group(2), LicenseUtils.getNodeId(m.group(1) + "x"));
   }

   @Test
   public void shellRunsSqlAgainstTheStandIn() {
      gcsstandin.GcsStandInServer server = StandIn.start(1);
      server.createBucket("alpha");
      server.createBucket("beta");
      try {
         String output = main("connect " + StandIn.url(server, "OAuthAccessToken=" + StandIn.TOKEN) + "\nSELECT Name FROM Buckets\nSELECT * FROM Bukets\nexit\nSELECT 1\n", CommandLine.SHELL);
         assertTrue(output, output.contains("Name" + System.lineSeparator() + "alpha" + System.lineSeparator() + "beta" + System.lineSeparator()));
         assertEquals(output, 2, output.split("Error: ", -1).length);
         assertTrue(output, output.contains("Error: The table 'Bukets' does not exist."));
      } finally {
         server.stop();
      }
   }

   @Test
   public void skuInfoAndVersion() {
      assertEquals("8770\r\nSKU: GCSJ-A\r\nHelp URL: https://www.example.com/help/googlecloudstorage-jdbc" + System.lineSeparator(),
            main("", CommandLine.SKU_INFO));
      assertTrue(main("", CommandLine.VERSION).contains("Acme JDBC Driver for Google Cloud Storage 2023 (Build: 23.0.8770.0)\r\n"));
   }

   @Test
   public void consoleUiAsksAgainAndReportsTheRefusal() {
      File file = new File(System.getProperty("java.io.tmpdir"), "gcs-ui-test.lic");
      file.delete();
      String output = main("\nJane\njane@example.com\n" + file.getPath() + "\n");
      assertEquals(2, output.split("Name:", -1).length - 1);
      assertTrue(output, output.contains(REFUSAL));
      assertFalse(file.exists());
      assertTrue(main("Jane\n").contains("Input ended: no license was installed."));
   }

   @Test
   public void otherArgumentsInstallOrPrintTheUsage() throws Exception {
      String usage = main("", "--bogus");
      assertTrue(usage, usage.startsWith("Acme JDBC Driver For Google Cloud Storage 2023"));
      for (String option : new String[] {"--node-id", "--sku-info", "--version", "--shell", "--license --name N --email E --file F", "--license --key K --file F"}) {
         assertTrue(option, usage.contains(option));
      }
      File file = new File(System.getProperty("java.io.tmpdir"), "gcs-cli-test.lic");
      file.delete();
      assertTrue(main("", "--license", "--key", "K", "--file", file.getPath()).contains(REFUSAL));
      assertFalse(file.exists());
      try {
         CommandLine.run(new CommandHandler(), CommandLine.parse(new String[] {"--license", "--name", "N", "--file", "F"}), "x");
         fail();
      } catch (IllegalArgumentException e) {
         assertEquals("Missing value for --email.", e.getMessage());
      }
   }
}
