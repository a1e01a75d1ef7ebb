/*
 * Applies another Comparable to a table row map. The Instrument held under INSTR_COL_INTERNAL_NAME
 * is passed to keyComparable, and its result is returned unchanged.
 */
package unnamed;

import it.brilevik.gatemarket.gui.dictionary.frame.DictionaryToolFrame;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;

import java.util.Map;

class KeyComparator implements Comparable {
	final Comparable keyComparable;
	final CombinationLegsPanel combinationLegsPanel;
	KeyComparator(CombinationLegsPanel combinationLegsPanel, Comparable keyComp) {
		this.combinationLegsPanel = combinationLegsPanel;
		keyComparable = keyComp;
	}

	public int compareInstrument(Map values) {
		// If the map has no entry for that key, null is passed on to keyComparable.
		final Instrument i = (Instrument)values.get(DictionaryToolFrame.INSTR_COL_INTERNAL_NAME);
		return keyComparable.compareTo(i);
	}

	@Override
	public int compareTo(Object obj) {
		return compareInstrument((Map)obj);
	}
}
