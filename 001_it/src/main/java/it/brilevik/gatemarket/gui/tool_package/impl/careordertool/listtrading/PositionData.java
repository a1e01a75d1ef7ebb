package it.brilevik.gatemarket.gui.tool_package.impl.careordertool.listtrading;

import java.util.EventObject;

import javax.swing.event.ChangeEvent;

import unnamed.CellChangeListener;
import unnamed.EditableColumnTable;

/**
 * A row's selection edited by the user: the row is drawn again with its size and price to send.
 */
class PositionData implements CellChangeListener {

	final ListTrading listTrading;

	PositionData(ListTrading listTrading) {
		this.listTrading = listTrading;
	}

	public void onCellChange(EditableColumnTable table, ChangeEvent e, int row, int column) {
		table.repaint();
	}

	public void onCellEvent(EditableColumnTable table, EventObject e, int row, int column) {
	}

	public void onCellIndexChange(EditableColumnTable table, int row, int column) {
	}
}
