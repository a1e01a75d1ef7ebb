/*
 * Holds subscription rows and keeps them sorted, re-sorting after every added row. The comparator
 * chain applies StandardFirstComparator first, then subscription name, then margin limit name.
 * convertModelRowToView maps a model row to its sorted position.
 */
package it.brilevik.gatemarket.clearing.tools.notifications;

import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.RowEntry;
import it.brilevik.gatemarket.gui.ui.table.RowController2;
import it.brilevik.gatemarket.gui.ui.table.ColumnEditor;
import it.brilevik.gatemarket.gui.ui.table.SecondarySortRowSorter;

public class SubscriptionTableModel extends RowController2 { //{{{

	private final SecondarySortRowSorter sorter;

	public SubscriptionTableModel(GTable table) {

		super(table);

		// The chain is built from the innermost level outwards. The margin limit is the final
		// tie-breaker and has no further comparator.
		SecondarySortRowSorter marginLimitDefaultSorter = new SecondarySortRowSorter(super.getModel(), new ColumnEditor());
		marginLimitDefaultSorter.setSecondaryComparator(null);
		marginLimitDefaultSorter.setColumnName("MarginLimitName");
		marginLimitDefaultSorter.setSortOrder((byte) 1);

		SecondarySortRowSorter subscriptionNameDefaultSorter = new SecondarySortRowSorter(super.getModel(), new ColumnEditor());
		subscriptionNameDefaultSorter.setSecondaryComparator(marginLimitDefaultSorter);
		subscriptionNameDefaultSorter.setColumnName("SubscriptionName");
		subscriptionNameDefaultSorter.setSortOrder((byte) 1);

		// The outer sorter is the only one kept in a field. The two default sorters are reached
		// only through its chain.
		sorter = new SecondarySortRowSorter(super.getModel(), new StandardFirstComparator(this));
		sorter.setSecondaryComparator(subscriptionNameDefaultSorter);
		sorter.setColumnName("SubscriptionName");
		sorter.setSortOrder((byte) 2);
	}

	@Override
	protected boolean addRow(int serial, Object obj) {
		boolean out = super.addRow(serial, obj);
		// Every added row triggers a full sort, so loading n rows sorts n times.
		this.sort("SubscriptionName", sorter, (byte) 2);
		return out;
	}

	@Override
	public void destroy() {
		super.destroy();
	}

	@Override
	public int convertModelRowToView(int serial) {
		try {
			Object key = gTableModel.getRowKey(serial);
			RowEntry ent = (RowEntry) rowMap.get(key);

			if (ent == null) {
				return -1;
			}
			return ent.sortIndex;
		} catch (IndexOutOfBoundsException ex) {
			return -1;
		}
	}
} //}}}
