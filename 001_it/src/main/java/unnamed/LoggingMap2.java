package unnamed;

import java.util.HashMap;

/**
 * HashMap whose operations pass through an empty logging hook.
 */
class LoggingMap2 extends HashMap {
	private String tag;

	public LoggingMap2(String tag) {
		this.tag = tag;
		log("init", tag);
	}
	
	@Override
	public void clear() {
		super.clear();
		log("clear", tag);
	}

	@Override
	public Object put(Object key, Object value) {
		Object v = super.put(key, value);
		log("put", tag);
		return v;
	}

	private static void log(String op, String t) {
	}

	@Override
	public Object remove(Object key) {
		Object v = super.remove(key);
		log("remove", tag);
		return v;
	}

	@Override
	public Object get(Object key) {
		Object v = super.get(key);
		log("get", tag);
		return v;
	}

	@Override
	public boolean isEmpty() {
		return super.isEmpty();
	}	
	
}
