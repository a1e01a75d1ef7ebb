package unnamed;

import java.util.Properties;

/**
 * Values noted in this process under a key, for later lookup.
 */
public class ContextTimings
{
	private static final Properties localProperties = new Properties();

	public static String getLocalProperty(String key)
	{ return localProperties.getProperty(key); }

	public static void setLocalProperty(String key, String value)
	{ localProperties.setProperty(key, value); }
}
