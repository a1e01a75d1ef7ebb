package unnamed;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;

/**
 * 0 for an instrument of the type (InstrumentSearchTool.matchesType), 1 otherwise.
 */
class TypeMatcher implements Comparable {

	final InstrumentType type;

	TypeMatcher(InstrumentType type) {
		this.type = type;
	}

	public int compareTo(Object instrument) {
		return InstrumentSearchTool.matchesType((Instrument) instrument, type) ? 0 : 1;
	}
}
