package unnamed;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;

/**
 * One test of the instrument search: 0 when the instrument passes, as a Comparable's compareTo.
 */
interface InstrumentCriterion {

	int evaluate(Instrument instrument);
}
