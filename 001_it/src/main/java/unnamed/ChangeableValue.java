/*
 * Keeps a double and the value it replaced, and caches the text
 * InfoUtilities.formatSignedDifference builds from the pair; getValue and compareTo use that
 * cached text, not the raw double.
 */
package unnamed;

import it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.infoutilities.InfoUtilities;

public class ChangeableValue implements Comparable {

	private boolean formatFlag;
	private double value;
	private double oldValue;
	private String formatted;

	public ChangeableValue(boolean ff) {
		formatFlag = ff;
		value = Double.NaN;
		oldValue = Double.NaN;
		formatted = null;
	}

	/**
	 * New instances hold NaN, and NaN != 0, so the first call sets oldValue to NaN and formatted
	 * to null; setValue(5) then setValue(7) formats the pair (7, 5), while a current value of 0
	 * makes the new value its own old value.
	 */
	public void setValue(double v) {
		if (value != 0)
			oldValue = value;
		else
			oldValue = v;
		value = v;

		if (!Double.isNaN(value) && !Double.isNaN(oldValue))
			formatted = InfoUtilities.formatSignedDifference(value, oldValue, formatFlag);
		else
			formatted = null;
	}

	public void refresh() {
		setValue(value);
	}

	@Override
	public String toString() {
		return formatted;
	}

	public double getValue() {
		try {
			if (formatted == null)
				return Double.NaN;
			else
				return Double.parseDouble(formatted);
		} catch (NumberFormatException e) {
			return Double.NaN;
		}
	}

	@Override
	public int compareTo(Object o) {
		// Returns 1, ranking this higher, for null or an unsupported type; between two
		// ChangeableValues a null text ranks lower than a non-null one.
		if (o != null) {
			if (o instanceof ChangeableValue)
				if (formatted == null)
					return ((ChangeableValue) o).formatted == null ? 0 : -1;
				else
					if (((ChangeableValue) o).formatted == null)
						return 1;
					else
						return Double.compare(getValue(), ((ChangeableValue) o).getValue());
			else
				if (o instanceof String)
					return Double.compare(getValue(), Double.parseDouble((String) o));
				else
					if (o instanceof Number)
						return Double.compare(getValue(), ((Number) o).doubleValue());
					else
						return 1;
		} else
			return 1;
	}

}
