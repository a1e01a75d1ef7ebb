package unnamed;

/**
 * The operating system the program runs on.
 */
public class Platform {

	public static boolean isMacOS() {
		return System.getProperty("os.name", "").startsWith("Mac");
	}
}
