package it.brilevik.gatemarket.gui.tool_package.impl.bitoptool;

import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.GTableModelEvent;
import it.brilevik.gatemarket.gui.ui.table.GTableModelListener;
import it.brilevik.gatemarket.gui.ui.table.TableDataListener;
import it.brilevik.gatemarket.gui.ui.table.TableFilter;

/**
 * A console table's rows come and go, or its filters change: the panel's count of rows (its table's title) follows
 * (rowCountChanged). Listens to the table's model and to its data.
 */
public abstract class RowCountListener implements GTableModelListener, TableDataListener {

	protected abstract void rowCountChanged();

	@Override
	public boolean rowsInserted(GTableModelEvent e) {
		rowCountChanged();
		return false;
	}

	@Override
	public boolean rowsDeleted(GTableModelEvent e) {
		rowCountChanged();
		return false;
	}

	@Override
	public boolean rowsUpdated(GTableModelEvent e) {
		return false;
	}

	@Override
	public boolean cellUpdated(GTableModelEvent e) {
		return false;
	}

	@Override
	public boolean dataChanged(GTableModelEvent e) {
		return false;
	}

	@Override
	public boolean structureChanged(GTableModelEvent e) {
		return false;
	}

	@Override
	public void setFilters(GTable table, TableFilter[] filters) {
		rowCountChanged();
	}

	@Override
	public void repaintEvent(int firstRow, int lastRow, int eventType) {
	}

	/** A row added (1) or removed (-1). */
	@Override
	public void rowChanged(Object row, int rowIndex, int eventType) {
		if (eventType == 1 || eventType == -1) rowCountChanged();
	}

	@Override
	public void columnChanged(String msg) {
	}
}
