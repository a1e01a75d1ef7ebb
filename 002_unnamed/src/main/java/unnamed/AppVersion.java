/*
 * Holds the application version as a public, mutable static string.
 */
package unnamed;

public class AppVersion {

	public static String version = "6.1.0";
	
}
