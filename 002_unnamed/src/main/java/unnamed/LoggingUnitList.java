/*
 * An ArrayList that logs add, remove(Object) and clear at FINE through its owning ContextSession,
 * using the session's logga check. Logging comes before delegation, so removing an absent value is
 * still logged even though it returns false.
 */
package unnamed;

import java.util.ArrayList;
import java.util.logging.Level;

class LoggingUnitList extends ArrayList { 	

	private final ContextSession owner;

	LoggingUnitList(ContextSession owner) {
		super();
		this.owner = owner;
	}
	
	public boolean remove(Object value) {
		if (owner.logga(Level.FINE)) {
			owner.loggiamo(Level.FINE, "list of unit <remove> <" + value + ">");
		}
		return super.remove(value);
	}

	public void clear() { 
		if (owner.logga(Level.FINE)) {
			owner.loggiamo(Level.FINE, "list of unit <clear>");
		}
		super.clear(); 
	}
	
	public boolean add(Object object) {
		if (owner.logga(Level.FINE)) {
			owner.loggiamo(Level.FINE, "list of unit <add> <" + object + ">");
		}
		return super.add(object);
	}

}
