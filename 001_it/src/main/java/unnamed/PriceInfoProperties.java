package unnamed;

import it.brilevik.gatemarket.util.ToolIdentifier;

import java.util.HashMap;
import java.util.Map;

/**
 * The client's price information settings, shared by the service and the price windows: one
 * instance for the process, counted while at least one user holds it. The client names no
 * request for these settings, so nothing is asked of the server.
 */
public class PriceInfoProperties extends DataComponent {

	private static PriceInfoProperties instance;

	private static int users;

	/** Id of the property that counts the instruments of each filter pane. */
	public static final String PROPERTYID_MaxNroOfInstrsForFilterPane = "MaxNroOfInstrsForFilterPane";

	/** Most instruments a filter pane shows. */
	public static int MaxNroOfInstrsForFilterPane = 200;

	private static int instrumentCount;

	private static final Map properties = new HashMap();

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

	/** True while count instruments (one more when adding) stay within a filter pane's limit. */
	public static boolean checkLimit(int count, boolean adding) {
		return (adding ? count + 1 : count) <= MaxNroOfInstrsForFilterPane;
	}

	/** Keeps a property's value for one key with its status (0 within its limit, -1 past it or left). */
	public static synchronized void updateProperty(String id, String key, String value, int status) {
		Map values = (Map) properties.get(id);
		if (values == null) {
			values = new HashMap();
			properties.put(id, values);
		}
		values.put(key, new Object[] { value, Integer.valueOf(status) });
	}

	/** One more instrument shown in the price windows. */
	public static synchronized void incrementInstrumentCount() {
		instrumentCount++;
	}

	/** One instrument fewer shown in the price windows. */
	public static synchronized void decrementInstrumentCount() {
		instrumentCount--;
	}

	/** One user fewer of the settings. */
	public static synchronized void unload() {
		users--;
	}
}
