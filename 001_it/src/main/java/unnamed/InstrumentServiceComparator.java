/*
 * Compares a table row map by availability. It takes the Instrument under INSTR_COL_INTERNAL_NAME
 * and returns 0 when ToolInstance.service reports its market available for the fixed code 50.
 * Otherwise it returns -1.
 */
package unnamed;

import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.gui.dictionary.frame.DictionaryToolFrame;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;

import java.util.Map;

class InstrumentServiceComparator implements Comparable {

	final OrderEntryPanel orderEntryPanel;

	InstrumentServiceComparator(OrderEntryPanel orderEntryPanel) {
		this.orderEntryPanel = orderEntryPanel;
	}

	public int compareInstrument(Map values) {
		final Instrument instrument = (Instrument) values.get(DictionaryToolFrame.INSTR_COL_INTERNAL_NAME);
		return ToolInstance.service.isMarketAvailable(50, instrument.getMarket()) ? 0 : -1;
	}

	@Override
	public int compareTo(Object obj) {
		return compareInstrument((Map) obj);
	}

}
