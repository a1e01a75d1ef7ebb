package unnamed;

import it.brilevik.gatemarket.util.ToolIdentifier;

/**
 * The client's price information settings, shared by the service and the price windows: one
 * instance for the process, counted while at least one user holds it. The client names no
 * request for these settings, so nothing is asked of the server.
 */
public class PriceInfoProperties extends DataComponent {

	private static PriceInfoProperties instance;

	private static int users;

	private PriceInfoProperties(String name, SessionChannel listener, ToolIdentifier unit) {
		super(name, listener, unit);
	}

	public static synchronized PriceInfoProperties create(String name, SessionChannel listener, ToolIdentifier unit) {
		if (instance == null)
			instance = new PriceInfoProperties(name, listener, unit);
		return instance;
	}

	/** One more user of the settings. */
	public static synchronized void load() {
		users++;
	}

	/** One user fewer of the settings. */
	public static synchronized void unload() {
		users--;
	}
}
