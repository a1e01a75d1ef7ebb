package it.brilevik.gatemarket.clearing.tools.notifications;

import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.RowEntry;
import it.brilevik.gatemarket.gui.ui.table.TableSortListener;
import it.brilevik.gatemarket.gui.ui.table.ColumnEditor;
import it.brilevik.gatemarket.gui.ui.table.TieBreakingRowSorter;

/**
 * Default order: the StandardFirstComparator, then subscription name, then margin limit name.
 */
public class SubscriptionTableModel extends TableSortListener { //{{{

	private final TieBreakingRowSorter sorter;

	public SubscriptionTableModel(GTable table) {

		super(table);

		TieBreakingRowSorter marginLimitDefaultSorter = new TieBreakingRowSorter(super.getTableModel(), new ColumnEditor());
		// Margin limit name is the final tie breaker.
		marginLimitDefaultSorter.setTieBreaker(null);
		marginLimitDefaultSorter.setColumnName("MarginLimitName");
		marginLimitDefaultSorter.setSortPriority((byte) 1);

		TieBreakingRowSorter subscriptionNameDefaultSorter = new TieBreakingRowSorter(super.getTableModel(), new ColumnEditor());
		subscriptionNameDefaultSorter.setTieBreaker(marginLimitDefaultSorter);
		subscriptionNameDefaultSorter.setColumnName("SubscriptionName");
		subscriptionNameDefaultSorter.setSortPriority((byte) 1);

		sorter = new TieBreakingRowSorter(super.getTableModel(), new StandardFirstComparator(this));
		sorter.setTieBreaker(subscriptionNameDefaultSorter);
		sorter.setColumnName("SubscriptionName");
		sorter.setSortPriority((byte) 2);
	}

	@Override
	protected boolean insertRow(int serial, Object obj) {
		boolean out = super.insertRow(serial, obj);
		// The sorter is registered again after every insert.
		this.registerSorter("SubscriptionName", sorter, (byte) 2);
		return out;
	}

	@Override
	public void destroy() {
		super.destroy();
	}

	@Override
	public int rowIndexFor(int serial) {
		// An unknown serial gives -1, whether the model throws or no entry is mapped.
		try {
			Object key = gTableModel.getRowKey(serial);
			RowEntry ent = (RowEntry) rowMap.get(key);

			if (ent == null) {
				return -1;
			}
			return ent.rowIndex;
		} catch (IndexOutOfBoundsException ex) {
			return -1;
		}
	}
} //}}}
