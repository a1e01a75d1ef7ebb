package it.brilevik.gatemarket.gui.tool_package.impl.bitoptool;

import java.util.Collections;
import java.util.Map;

/**
 * An item of an RFQ filter's combo, the market's: its label and the values it gives the filter by key
 * (the label for a key it does not hold). The wildcard item gives "*".
 */
public class ParentSetupView {

	private final String label;
	private final Map values;

	public ParentSetupView(String label, Map values) {
		this.label = label;
		this.values = values == null ? Collections.EMPTY_MAP : values;
	}

	public String toValue(String key) {
		Object v = key == null ? null : values.get(key);
		return v == null ? label : v.toString();
	}

	@Override
	public boolean equals(Object o) {
		return o != null && o.getClass() == getClass() && label.equals(o.toString());
	}

	@Override
	public int hashCode() {
		return label.hashCode();
	}

	@Override
	public String toString() {
		return label;
	}
}
