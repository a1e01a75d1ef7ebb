/*
 * Comparator ordering InstrumentGroup objects by their name field with case-sensitive
 * String.compareTo; a null name or an argument of another type makes compare throw.
 */
package it.brilevik.gatemarket.gui.dictionary;

import java.util.Comparator;

class NameComparator implements Comparator {
	final DictionaryDialog dialog;

	NameComparator(DictionaryDialog dialog) {
		this.dialog = dialog;
	}

	public int compareByName(InstrumentGroup me, InstrumentGroup him) {
		return me.name.compareTo(him.name);
	} // compareByName

	@Override
	public int compare(Object _me, Object _him) {
		return compareByName((InstrumentGroup) _me, (InstrumentGroup) _him);
	} // compare()
} // NameComparator
