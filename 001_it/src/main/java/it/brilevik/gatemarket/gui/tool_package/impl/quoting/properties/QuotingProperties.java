package it.brilevik.gatemarket.gui.tool_package.impl.quoting.properties;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The quoting tool's settings, read once from the quoting.properties resource on the class path
 * (none when the resource is missing).
 */
public final class QuotingProperties {

	private static final Properties PROPERTIES = new Properties();

	private static boolean loaded;

	private QuotingProperties() {
	}

	/** Loads the settings the first time it is called; later calls keep what was loaded. */
	public static synchronized void initialize() {
		if (loaded)
			return;
		loaded = true;
		InputStream in = QuotingProperties.class.getResourceAsStream("/quoting.properties");
		if (in == null)
			return;
		try {
			PROPERTIES.load(in);
		} catch (IOException e) {
			PROPERTIES.clear();
		} finally {
			try {
				in.close();
			} catch (IOException e) {
				// nothing more to release
			}
		}
	}

}
