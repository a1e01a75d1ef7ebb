/*
 * Picks the comparison at construction. A KeyedComponentGroup gets a PartnerComparator, and a
 * String gets an AllFiltersComparator over ISIN, Symbol and Description matchers that all use the
 * same text.
 */
package unnamed;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;

class InstrumentMatcher implements Comparable {
	private Comparable comp = null;

	public InstrumentMatcher(Object instr) {
		if (instr instanceof KeyedComponentGroup) {
			KeyedComponentGroup key = (KeyedComponentGroup) instr;
			comp = new PartnerComparator(this, key);
		} else if (instr instanceof String) {
			PropertyMatcher matcherIsin = new PropertyMatcher("ISIN", (String) instr);
			PropertyMatcher matcherSymbol = new PropertyMatcher("Symbol", (String) instr);
			PropertyMatcher matcherDesc = new PropertyMatcher("Description", (String) instr);
			comp = new AllFiltersComparator(this, matcherIsin, matcherSymbol, matcherDesc);
		}
	}

	public int matches(Instrument instr) {
		// For null or any other input type no comparison exists, so every instrument gets 1.
		return comp != null ? comp.compareTo(instr) : 1;
	}

	@Override
	public int compareTo(Object obj) {
		return matches((Instrument) obj);
	}
}
