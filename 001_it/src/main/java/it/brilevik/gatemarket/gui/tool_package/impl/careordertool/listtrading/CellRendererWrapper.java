package it.brilevik.gatemarket.gui.tool_package.impl.careordertool.listtrading;

import it.brilevik.gatemarket.gui.ui.table.GTableModelEvent;
import it.brilevik.gatemarket.gui.ui.table.GTableModelListener;

import java.util.List;

/**
 * A row selected or left: its size and price to send are computed again.
 */
class CellRendererWrapper implements GTableModelListener {

	final ListTrading listTrading;

	CellRendererWrapper(ListTrading listTrading) {
		this.listTrading = listTrading;
	}

	public boolean cellUpdated(GTableModelEvent event) {
		if (event.getColumn() < 0 || !ListTrading.COL_ID_SEL.equals(listTrading.listTradingModel.getColumnName(event.getColumn()))) {
			return false;
		}
		List keys = event.getRowKeys();
		for (int i = 0; keys != null && i < keys.size(); i++) {
			listTrading.recalculateRow((String) keys.get(i), ListTrading.COL_ID_SEL);
		}
		return false;
	}

	public boolean structureChanged(GTableModelEvent event) {
		return false;
	}

	public boolean rowsInserted(GTableModelEvent event) {
		return false;
	}

	public boolean rowsDeleted(GTableModelEvent event) {
		return false;
	}

	public boolean dataChanged(GTableModelEvent event) {
		return false;
	}

	public boolean rowsUpdated(GTableModelEvent event) {
		return false;
	}
}
