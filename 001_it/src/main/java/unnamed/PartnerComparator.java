package unnamed;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;

/**
 * Not an ordering. compareTo returns 0 only if the group holds an equal instrument on the same
 * market, and 1 otherwise.
 */
class PartnerComparator implements Comparable {
	final KeyedComponentGroup lookup;
	final InstrumentMatcher outer;

	PartnerComparator(final InstrumentMatcher outer, KeyedComponentGroup l) {
		this.outer = outer;
		lookup = l;
	}

	public int matchesPartner(Instrument instrument) {
		
		Instrument o = lookup.containsComponent(instrument.getMarket()) ? lookup
				.getComponent(instrument.getMarket())
				: null;

		return (o != null && o.equals(instrument)) ? 0 : 1;
	}

	public int compareTo(Object object) {
		
		return matchesPartner((Instrument) object);
	}
}
