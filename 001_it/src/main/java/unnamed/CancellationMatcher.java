package unnamed;

import it.brilevik.gatemarket.util.ToolIdentifier;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * A named matcher of instrument groups (such as the groups that a global cancellation leaves
 * out), one a name for the whole process. The client names no request that lists those groups,
 * so a matcher asks nothing of the server.
 */
public class CancellationMatcher extends DataComponent {

	private static final Map matchers = Collections.synchronizedMap(new HashMap());

	private CancellationMatcher(String name, SessionChannel listener, ToolIdentifier unit) {
		super(name, listener, unit);
	}

	/**
	 * Whether a global cancellation may take the instrument group value on the market: a value in
	 * the market's No Global Cancellation Instrument Groups List may not, but no request of the
	 * client lists those groups, so every value may.
	 */
	public static boolean isAllowed(String market, String groupValue) {
		return true;
	}

	/** The matcher of the given name, made on the first call. */
	public static CancellationMatcher request(String name, SessionChannel listener, ToolIdentifier unit) {
		synchronized (matchers) {
			CancellationMatcher m = (CancellationMatcher) matchers.get(name);
			if (m == null) {
				m = new CancellationMatcher(name, listener, unit);
				matchers.put(name, m);
			}
			return m;
		}
	}
}
