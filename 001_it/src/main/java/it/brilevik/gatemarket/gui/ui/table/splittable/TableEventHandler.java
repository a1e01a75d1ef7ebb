package it.brilevik.gatemarket.gui.ui.table.splittable;

import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.TableDataListener;
import it.brilevik.gatemarket.gui.ui.table.TableFilter;

/**
 * A class to react to events in the underlying GTable
 * Tries to keep the locked and movable complements of the
 * split table in sync
 */
class TableEventHandler implements TableDataListener {
	
	final SplitTable splitTable;
	
	TableEventHandler(SplitTable st){
		splitTable = st;
	}
	
	/**
	 * Repaints the locked table before applying the same filters to it, then hands the filters on
	 * through adjustColumnsAndRowsSize.
	 */
	public void setFilters(GTable table, TableFilter filters[]){
		splitTable.gLockedTable.repaintTable();
		splitTable.gLockedTable.getFilterController().setFilters(table, filters);
		splitTable.adjustColumnsAndRowsSize(filters, table);
	}
	
	public void rowChanged(Object obj, int i, int j){}
	
	/**
	 * Only the row range i to j is repainted; the third argument is ignored.
	 */
	public void repaintEvent(int i, int j, int k){
		splitTable.gLockedTable.repaintRows(i, j);
	}
	
	/**
	 * The header is repainted as well, because it shows the changed name.
	 */
	public void columnChanged(String s){
		splitTable.gLockedTable.repaintTable();
		splitTable.gLockedTable.getTableHeader().repaint();
	}
}
