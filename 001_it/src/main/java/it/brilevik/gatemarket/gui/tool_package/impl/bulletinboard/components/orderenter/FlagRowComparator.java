package it.brilevik.gatemarket.gui.tool_package.impl.bulletinboard.components.orderenter;

import java.util.Comparator;

/* Flag has two values (boolean for True or False). It's sort as follow:
 * 	1: up to down -> TRUE , FALSE
 * 	2: down to up -> FALSE , TRUE 
 */
final class FlagRowComparator implements Comparator {

	/**
	 * Reads the Boolean at cell index 2; each row needs at least three cells and a non-null
	 * Boolean there.
	 */
	public int compareFlags(AlignedCell[] row1, AlignedCell[] row2) {
		boolean v1 = ((Boolean) row1[2].obj).booleanValue();
		boolean v2 = ((Boolean) row2[2].obj).booleanValue();
		
		// Sorting ascending puts true rows first; for example true vs false gives -1.
		if (v1 && !v2) return -1;
		else if (!v1 && v2) return 1;
		else
			return 0;
	}

	public int compare(Object o1, Object o2) {
		return compareFlags((AlignedCell[]) o1, (AlignedCell[]) o2);
	}
}
