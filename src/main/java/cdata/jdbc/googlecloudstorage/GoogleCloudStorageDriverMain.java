/*
 * Command-line entry point for the driver. It parses the arguments once and checks a fixed series
 * of options in order: node id, SKU info, version, then shell. Only the first option present runs,
 * and the method then returns. With no arguments it opens the console UI; otherwise it hands the
 * parsed arguments to CommandLine.run. Any exception prints its message and ends the process with
 * status -1.
 */
package cdata.jdbc.googlecloudstorage;

import RalteRo.CommandHandler;
import RalteRo.CommandLine;
import RalteRo.ConsoleShell;
import RalteRo.ConsoleUi;
import RalteRo.LicenseUtils;
import RalteRo.ParsedArguments;
import RalteRo.ProductInfo;

import java.io.InputStreamReader;

public class GoogleCloudStorageDriverMain {
    public static void main(String[] args) {
        try {

            ParsedArguments parsedArgs = CommandLine.parse(args);
            if(parsedArgs.has(CommandLine.NODE_ID)){
				// The fallback hostname is kept if the lookup fails, so a node id is still
				// computed and printed from it, and the lookup error is shown after that line.
				String hostname= "00000000";
				Exception ex = null;		
				try {
				 hostname = LicenseUtils.getHostname();
				}catch(Exception ex1) {
					ex = ex1;
				}
				
				String hashedNodeId = LicenseUtils.getNodeId(hostname);
				
				System.out.println("Hostname: " + hostname +"\tNodeId: " + hashedNodeId);
				
				if(ex != null)
				System.out.println("Error getting hostname: " + ex.getMessage());
				
				return;
            }
            
			String helpUrl, sku;			
            if(parsedArgs.has(CommandLine.SKU_INFO)){
            	helpUrl = ProductInfo.get("HelpURL");
				sku = ProductInfo.get("SKU");
                // The first line holds only the build number, followed by the SKU and help URL
                // from ProductInfo, with lines separated by CRLF.
                System.out.println("8770\r\n" +
				  "SKU: " + sku + "\r\n" + 
				  "Help URL: " + helpUrl);
                return;
            }
            
			String version = "23.0.8770.0" ;
            
            if (parsedArgs.has(CommandLine.VERSION))
            {
                System.out.println("\r\nAcme JDBC Driver for Google Cloud Storage 2023 " + 
                "(Build: " + version + ")\r\n" + 
                "Copyright (c) 2024 Acme Software, Inc. - All rights reserved.");
                return;
            }
            
            if(parsedArgs.has(CommandLine.SHELL))
            {
                ConsoleShell shell = new ConsoleShell();
                shell.setInput(new InputStreamReader(System.in));
                shell.run();
                return;
            }

            // Reached only when none of the options above matched. A null or empty argument array
            // opens the interactive console UI with the language code en.
            if (args == null || args.length == 0) {
            	ConsoleUi consoleUi = new ConsoleUi("en");
            	consoleUi.run();
            }
            else {
              CommandLine.run(new CommandHandler(), parsedArgs, "Acme JDBC Driver For Google Cloud Storage 2023");
            }
        } catch (Exception ex) {
            System.out.println("Error: " + ex.getMessage());
            System.exit(-1);
        }
    }
}
