package unnamed;

import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Tools that serve the others under a role name (such as "TradeManager"), with the unit they
 * were registered with.
 */
public class ToolRegistry {

	private static final Map tools = Collections.synchronizedMap(new HashMap());

	private static final Map units = Collections.synchronizedMap(new HashMap());

	public static void register(String role, ToolInstance tool, ToolIdentifier unit) {
		tools.put(role, tool);
		units.put(role, unit);
	}

	public static ToolInstance get(String role) {
		return (ToolInstance) tools.get(role);
	}

	public static ToolIdentifier getUnit(String role) {
		return (ToolIdentifier) units.get(role);
	}
}
