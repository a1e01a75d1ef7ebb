package it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.instrsummary;

import it.brilevik.gatemarket.gui.dictionary.frame.DictionaryToolFrame;
import it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.infoutilities.InfoUtilities;

import java.util.Map;

/**
 * The summary's dictionary filter: a dictionary row is offered when the reference instrument
 * compares equal to the row's instrument (compareTo 0).
 */
class DictionaryListener implements Comparable {

	final InstrSummaryToolFrame frame;

	DictionaryListener(InstrSummaryToolFrame frame) {
		this.frame = frame;
	}

	@Override
	public int compareTo(Object row) {
		return InfoUtilities.referenceInstrument.compareTo(((Map) row).get(DictionaryToolFrame.INSTR_COL_INTERNAL_NAME));
	}
}
