/*
 * Sorts rows by the value under its sort key. On a tie it hands the raw rows to an optional
 * secondary comparator. TreeTable.sort links each chosen column to the next one this way, so a tie
 * falls through to the next sort column.
 */
package unnamed;

import java.util.Comparator;

import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.SortableTableModel;

public class CustomComparatorColumn extends SortableTableModel {

	// Comparatore esterno di fallback
	private Comparator secondaryComparator;

	public CustomComparatorColumn(KeyedTableModel keyedModel, Comparator compare) {
		super(keyedModel, compare);
	}

	/**
	 * @see SortableTableModel
	 */
	@Override
	protected int compareValues(Object o1, Object o2) {
		int comp = super.compareValues(getKeyedModel().getValue(o1, getSortKey()), getKeyedModel().getValue(o2,
				getSortKey()));
		primaryComparison = true;
		// primaryComparison stays true unless a tie is passed on. With no secondary comparator,
		// equal keys return 0 and stay tied.
		if (comp == 0) {
			if (secondaryComparator != null) {
				comp = secondaryComparator.compare(o1, o2);
				primaryComparison = false;
			}
		}
		return comp;
	}

	public void setComparator(Comparator secondaryComparator) {

		this.secondaryComparator = secondaryComparator;
	}

	public Comparator getComparator() {

		return this.secondaryComparator;
	}

}
