package it.brilevik.gatemarket.gui.ui.formatter.out;

import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;
import java.util.Map;

/**
 * Shows a code through its label in a code-to-label map; a code missing from the map is shown as
 * it is.
 */
public class MapFormatter extends Format {

	private final Map codeMap;

	public MapFormatter(Map codeMap) {
		this.codeMap = codeMap;
	}

	public StringBuffer format(Object obj, StringBuffer toAppendTo, FieldPosition pos) {
		if (obj == null) {
			return toAppendTo;
		}
		Object label = codeMap.get(obj);
		return toAppendTo.append(label != null ? label : obj);
	}

	/**
	 * Turns a label back into its code; text that is no label is returned as it is.
	 */
	public Object parseObject(String source, ParsePosition pos) {
		pos.setIndex(source.length());
		for (Object entry : codeMap.entrySet()) {
			Map.Entry e = (Map.Entry) entry;
			if (source.equals(e.getValue())) {
				return e.getKey();
			}
		}
		return source;
	}
}
