/*
 * Orders a row map against InfoUtilities.referenceInstrument. compareTo casts its argument to a
 * Map, reads the Instrument stored under DictionaryToolFrame.INSTR_COL_INTERNAL_NAME, and returns
 * referenceInstrument.compareTo(that instrument).
 */
package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.tradingconditions;

import it.brilevik.gatemarket.gui.dictionary.frame.DictionaryToolFrame;
import it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.infoutilities.InfoUtilities;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;

import java.util.Map;

class SettingsProvider implements Comparable {
	
	final TradingConditionsToolFrame frame;

	 SettingsProvider(TradingConditionsToolFrame f) { super();  frame = f; }

	/**
	 * @see java.lang.Comparable#compareTo(Object other)
	 */
	@Override
	public int compareTo(Object other) {
		// An argument that is not a Map throws ClassCastException here, and the frame field plays
		// no part in the ordering.
		return compareByInstrumentName((Map) other);
	}
	
	public int compareByInstrumentName(Map other) {
		Instrument instr = ((Instrument)other.get(DictionaryToolFrame.INSTR_COL_INTERNAL_NAME));
		// The sign comes from the reference instrument's side, not from this object's.
		return InfoUtilities.referenceInstrument.compareTo(instr);
	}
}
