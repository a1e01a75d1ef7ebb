/*
 * An ArrayList that logs add, get(int), remove(int) and clear at FINEST through the owning
 * ContextManager under the "Context Manager" logger, with its name as prefix. add and clear log
 * before acting. get and remove log afterwards and include the element returned. Other methods
 * such as set, addAll and remove(Object) are inherited and not logged.
 */
package unnamed;

import java.util.ArrayList;
import java.util.logging.Level;
import it.brilevik.gatemarket.logger.AppLogger;

class LoggingList extends ArrayList {

	private String name;
	private final ContextManager owner;

	public LoggingList(ContextManager owner, String name) {
		super();
		this.owner = owner;
		this.name = name;
	}

	
	public boolean add(Object instance) {
		if (AppLogger.isLoggable("Context Manager", Level.FINEST)) {
			owner.loggiamo(Level.FINEST, name + ".add(" + instance + ")");
		}
		boolean r = super.add(instance);
		return r;
	}

	public Object get(int idx) {
		// An out-of-range index throws IndexOutOfBoundsException here, before anything is logged.
		Object obj = super.get(idx); 
		if (AppLogger.isLoggable("Context Manager", Level.FINEST)) {
			owner.loggiamo(Level.FINEST, name + ".get(" + idx + ")=" + obj);
		}
		return obj;
	}

	public void clear() {
		if (AppLogger.isLoggable("Context Manager", Level.FINEST)) {
			owner.loggiamo(Level.FINEST, name + ".clear()");
		}
		super.clear();
	}

	public Object remove(int idx) {
		Object obj = super.remove(idx); 
		if (AppLogger.isLoggable("Context Manager", Level.FINEST)) {
			owner.loggiamo(Level.FINEST, name + ".remove(" + idx +")=" + obj);
		}
		return obj;
	}
}
