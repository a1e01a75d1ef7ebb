package unnamed;

import it.brilevik.gatemarket.gui.ui.table.BaseComparator;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;

import java.util.Comparator;

/**
 * Sorts row keys by the values of one column; rows that tie on it are ordered by the next
 * comparator of the chain, so several columns sort one after the other.
 */
public class SortableColumn extends BaseComparator {
	private Comparator nextComparator;

	public SortableColumn(KeyedTableModel model, Comparator comparator) {
		super(model, comparator);
	}

	/**
	 * The comparator that orders the rows this column leaves equal; null ends the chain.
	 */
	public void setNextComparator(Comparator nextComparator) {
		this.nextComparator = nextComparator;
	}

	/**
	 * The next comparator of the chain, or null.
	 */
	public Comparator getComparator() {
		return nextComparator;
	}

	public void setSortDirection(Byte direction) {
		setSortOrder(direction.byteValue());
	}

	protected int compareValues(Object key1, Object key2) {
		int result = super.compareValues(getTableModel().getValueAt(key1, getColumnName()),
				getTableModel().getValueAt(key2, getColumnName()));
		// A tie broken by the next comparator keeps that comparator's own direction.
		descendingInverted = true;
		if (result == 0 && nextComparator != null) {
			result = nextComparator.compare(key1, key2);
			descendingInverted = false;
		}
		return result;
	}
}
