/*
 * Row mapper for the ticker history grid that keeps rows ordered by message time. It wraps the
 * table's keyed model in a secondary-sort comparator built from the registered time type's
 * comparator. It reapplies that sort every time a row key is matched.
 */
package it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.ticker;

import it.brilevik.gatemarket.gui.ui.table.BaseComparator;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.SecondarySortRowSorter;
import it.brilevik.gatemarket.gui.ui.table.ReversedTableModel;
import it.brilevik.gatemarket.gui.ui.table.RowEntry;
import it.brilevik.gatemarket.typedef.defaults.TypeTime;

import unnamed.TypeRegistry;

class TickerHistoryRowSorter extends ReversedTableModel {

	private BaseComparator sorter;

    public TickerHistoryRowSorter(TickerToolFrame parent,GTable table) {
    	super(table);
		sorter = new SecondarySortRowSorter((KeyedTableModel)table.getModel(),
				TypeRegistry.getInstance().getTypeByName(
						TypeTime.class.getName()).getComparator());
	}

	/* Re-sorts the rows by message time after each key match. */
	@Override
	protected boolean matchesRowKey(int arg0, Object arg1) {
		boolean result = super.matchesRowKey(arg0, arg1);
		// The sort runs again on each match, so rows that arrive in any order are placed by
		// MessageTime at once.
		applySort("MessageTime", sorter, (byte) 1);

		return result;
	}

	@Override
	public int toModelRow(int rowIndex) {
		// Maps a view row to its sorted position through the key-to-entry index. A key with no
		// entry, or an index outside the model, yields -1.
		try {	
	        Object key = gTableModel.getRowKey(rowIndex);
	        RowEntry entry = (RowEntry) rowIndexByKey.get(key);
	        if (entry == null) {
	            return -1;
	        } else {
	            return entry.sortIndex;
	        }
	    } catch (IndexOutOfBoundsException e) {
	    	System.out.println(e.getLocalizedMessage()+"\t"+rowIndex);
			return -1;
		}
	}
}
