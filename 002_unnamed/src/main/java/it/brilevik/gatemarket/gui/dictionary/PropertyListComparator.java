package it.brilevik.gatemarket.gui.dictionary;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;

import java.util.Comparator;
import java.util.List;

/**
 * Comparatore basato su una lista di colonne che servono per
 * l'ordinamento.
 */
class PropertyListComparator implements Comparator {
	final List sortKeys; // lista di colonne sulle quali effettuare un ordinamento
	final DictionaryDialog dialog;

	PropertyListComparator(DictionaryDialog dialog, List sortKeys) {
		this.dialog = dialog;
		this.sortKeys = sortKeys;
	}

	/**
	 * Compares by each sort key in list order, stopping at the first key that differs; an empty
	 * key list makes every pair equal.
	 */
	public int compareInstruments(Instrument me, Instrument him) {
		int compResult = 0;
		String key;
		boolean gotResult = false;

		for (int i = 0; !gotResult && (i < sortKeys.size()); i++) {
			key = (String) sortKeys.get(i);
			// Assumes getProperty returns non-null for every key on the left instrument.
			compResult = me.getProperty(key).compareTo(him.getProperty(key));
			gotResult = (compResult != 0);
		} // for()
		return compResult;
	} // compareInstruments()

	@Override
	public int compare(Object _me, Object _him) {
		return compareInstruments((Instrument) _me, (Instrument) _him);
	} // compare()
} // PropertyListComparator
