/*
 * Holds the application version as a public static string.
 */
package it.brilevik.trsp;

public class DeployInfo {

	public static String version = "6.1.0";
	
}
