/*
 * HashMap that logs each get, put and remove at FINE level with the map's name, key and values;
 * the log text is built only when FINE is enabled, and results match the plain HashMap calls.
 */
package unnamed;

import java.util.HashMap;
import java.util.logging.Level;

class LoggingMap extends HashMap {

	private final String name;
	
	final Logger2 logger;
	
	public LoggingMap(	final Logger2	logger,
						final String	theName)
	{
			this.logger = logger;
			name		= theName;
	}
	
	public Object get(Object key)
	{
		final Object result = super.get (key);
		
		if (logger.isLoggable (Level.FINE))
			logger.log (Level.FINE, "map of " + name + " <get> <" + key + "> <" + result + ">");

		return result;
	}
	
	
	public Object put(Object key, Object value)
	{
		final Object old = super.put (key, value);
		
		if (logger.isLoggable (Level.FINE))
			logger.log (Level.FINE, "map of " + name + " <put> <" + key + "," + value + "> old value <" + old + ">");
		
		return old;
	}
	
	
	/**
	 * A present non-null value is first overwritten with null, then removed; the value read
	 * beforehand is returned, and null when the key is absent or maps to null.
	 */
	public Object remove (Object key)
	{
		Object res = super.get (key);
		
		if (res != null) {
			super.put (key, null);
			super.remove(key);
		}
		else res = super.remove (key);
		
		if (logger.isLoggable (Level.FINE))
			logger.log (Level.FINE, "map of " + name + " <remove> <" + key + "> <" + res + ">");
		
		return res;
	}
	
}
