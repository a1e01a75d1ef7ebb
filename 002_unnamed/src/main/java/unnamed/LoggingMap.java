/*
 * A raw HashMap that logs each get, put and remove at FINE level through its context server,
 * tagged with the name of the map.
 */
package unnamed;

import java.util.HashMap;
import java.util.logging.Level;

class LoggingMap extends HashMap {

	public LoggingMap(ContextServer2 contextServer, String name) {
		this.contextServer = contextServer;
		this.name = name;
	}

	@Override
	public Object get(Object key) {
		Object obj = super.get(key);
		if (ContextServer2.isLoggable(contextServer,Level.FINE)) {
			ContextServer2.logMessage(contextServer, Level.FINE,
					"map of " + name + " <get> <" + key + "> <" + obj + ">");
		}
		return obj;
	}

	@Override
	public Object put(Object key, Object value) {
		Object obj = super.put(key, value);
		if (ContextServer2.isLoggable(contextServer,Level.FINE)) {
			ContextServer2.logMessage(contextServer, Level.FINE,
					"map of " + name + " <put> <" + key + "," + value + "> old value <" + obj + ">");
		}
		return obj;
	}

	@Override
	public Object remove(Object key) {
		// A present value is first overwritten with null and then removed, so the value returned
		// and logged is the one held before. A missing or null-valued key falls through to a plain
		// remove.
		Object obj = super.get(key);
		if (obj != null) {
			super.put(key, null);
			super.remove(key);
		} else {
			obj = super.remove(key);
		}
		if (ContextServer2.isLoggable(contextServer,Level.FINE)) {
			ContextServer2.logMessage(contextServer, Level.FINE,
					"map of " + name + " <remove> <" + key + "> <" + obj + ">");
		}
		return obj;
	}

	private final String name;

	final ContextServer2 contextServer;
}
