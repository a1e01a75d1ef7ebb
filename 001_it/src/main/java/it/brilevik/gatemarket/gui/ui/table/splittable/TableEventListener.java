/*
 * TableDataListener that forwards data events to the scrollable table. A filter change repaints
 * that table, passes the filters to its filter controller and has the split table resize columns
 * and rows. Repaint and column events repaint rows, the table or its header, and row changes are
 * ignored.
 */
package it.brilevik.gatemarket.gui.ui.table.splittable;

import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.TableDataListener;
import it.brilevik.gatemarket.gui.ui.table.TableFilter;

class TableEventListener implements TableDataListener {

    final SplitTable splitTable;

    TableEventListener(SplitTable aSplitTable) {
        this.splitTable = aSplitTable;
    }

    @Override
    public void setFilters(GTable table, TableFilter [] p   ) {
        splitTable.gScrollableTable.repaintTable();
        splitTable.gScrollableTable.getFilterController().setFilters(table, p  );
        this.splitTable.adjustColumnsAndRowsSize( p  , table);
    }

	@Override
	public void rowChanged(Object rowKey, int col, int row) {		 
        
	}

	@Override
	public void repaintEvent(int from, int to, int row) {
		// Only the from and to range is used; the row argument is not passed on.
		splitTable.gScrollableTable.repaintRows(from, to);
	}

	@Override
	public void columnChanged(String colID) {
		splitTable.gScrollableTable.repaintTable();
		splitTable.gScrollableTable.getTableHeader().repaint();
	}
}
