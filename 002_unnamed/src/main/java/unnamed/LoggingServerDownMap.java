/*
 * A HashMap that logs the key of every put and remove at FINER through the owning ContextManager
 * before delegating. It logs even when the key is absent or already mapped. Other methods are
 * inherited and not logged.
 */
package unnamed;

import java.util.HashMap;
import java.util.logging.Level;
import it.brilevik.gatemarket.logger.AppLogger;

class LoggingServerDownMap extends HashMap { 	

	private final ContextManager owner;

	LoggingServerDownMap(ContextManager owner) {
		super();
		this.owner = owner;
	}
	
	public Object remove(Object key) {
		if (AppLogger.isLoggable("Context Manager", Level.FINER)) {
			owner.loggiamo(Level.FINER, "List of server down: remove obj <" + key);
		}
		return super.remove(key);
	}

	public Object put(Object key, Object obj) {
		if (AppLogger.isLoggable("Context Manager", Level.FINER)) {
			owner.loggiamo(Level.FINER, "List of server down: add obj <" + key);
		}
		return super.put(key, obj);
	}


}
