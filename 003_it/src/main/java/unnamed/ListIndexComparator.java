/*
 * Orders elements by their position in the list, highest index first. An element absent from the
 * list gets -1, so it sorts after every listed element.
 */
package unnamed;

import java.util.Comparator;
import java.util.List;

/**
 * Comparatore che usa l'indice dell'elemento nella lista per ordinarli
 */
public class ListIndexComparator implements Comparator {

	private List list;

	public void setList(final List list) {
		this.list = list;
	}

	public int compare(final Object row1, final Object row2) {
		final int oneIndex = list.indexOf(row1);
		final int twoIndex = list.indexOf(row2);
		if (oneIndex > twoIndex) return -1;
		if (oneIndex == twoIndex) return 0;
		return 1;
	}
}
