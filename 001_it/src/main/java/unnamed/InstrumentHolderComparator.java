/*
 * Lets a table row map be compared as a Comparable. It takes the Instrument stored under
 * INSTR_COL_INTERNAL_NAME and returns whatever the holder's filter comparable gives for it.
 */
package unnamed;

import it.brilevik.gatemarket.gui.dictionary.frame.DictionaryToolFrame;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;

import java.util.Map;

class InstrumentHolderComparator implements Comparable {

	final InstrumentHolder holder;

	InstrumentHolderComparator(InstrumentHolder cnfInstrumentHolder) {
		holder = cnfInstrumentHolder;
	}

	public int compareInstrument(Map values) {
		final Instrument instrument = (Instrument) values.get(DictionaryToolFrame.INSTR_COL_INTERNAL_NAME);
		return holder.filter.comparable.compareTo(instrument);
	}

	@Override
	public int compareTo(Object obj) {
		return compareInstrument((Map) obj);
	}


}
