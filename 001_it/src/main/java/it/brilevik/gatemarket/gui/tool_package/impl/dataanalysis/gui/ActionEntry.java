/*
 * Compares two DictionaryListener entries by negating the String comparison of their names, so "B"
 * sorts before "A". The stored frame is never read, and any other type fails the cast.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.dataanalysis.gui;

import java.util.Comparator;

// orders entries by name, descending
class ActionEntry implements Comparator {
final MultipleFrame frame;
  ActionEntry( MultipleFrame f)
    { frame=f; }

  public int compareNames(DictionaryListener o1, DictionaryListener o2) {
    return -o1.getName().compareTo(o2.getName());
  }

	@Override
	public int compare(Object o1, Object o2) {
		return compareNames((DictionaryListener)o1, (DictionaryListener)o2);
	}
}
