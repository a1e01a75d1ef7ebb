package unnamed;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;

/**
 * Passes (0) the instruments whose dictionary property (ISIN, Symbol, Description, ...) is the
 * searched text, ignoring case.
 */
class PropertyMatcher implements InstrumentCriterion {

	private final String property;
	private final String text;

	PropertyMatcher(String property, String text) {
		this.property = property;
		this.text = text;
	}

	public int evaluate(Instrument instrument) {
		String value = instrument.getProperty(property);
		return value != null && value.equalsIgnoreCase(text) ? 0 : 1;
	}
}
