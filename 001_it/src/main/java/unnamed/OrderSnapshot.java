package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * An order's fields as they stood at one moment: the current fields of a proposal, or one entry
 * of its order history.
 */
class OrderSnapshot {

	private final Map fields = new HashMap();

	OrderSnapshot() {
	}

	/** A copy of the given fields; later changes to the map do not reach the snapshot. */
	OrderSnapshot(Map fields) {
		this.fields.putAll(fields);
	}

	Object getValue(Object key) {
		return fields.get(key);
	}

	void put(String key, String value) {
		fields.put(key, value);
	}

	void putAll(Map values) {
		fields.putAll(values);
	}

	/** The fields as a map of their own. */
	Map toMap() {
		return new HashMap(fields);
	}
}
