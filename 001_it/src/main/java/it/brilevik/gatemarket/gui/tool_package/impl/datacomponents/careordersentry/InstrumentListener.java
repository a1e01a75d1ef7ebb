package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.careordersentry;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;

/**
 * Told by a care order entry's controller of the instruments picked in its panel.
 */
public interface InstrumentListener {

	void onInstrumentsChanged(Instrument[] instruments);
}
