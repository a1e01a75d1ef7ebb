package it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.pricedeviation.controlpricesuploading;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** The control prices table's mouse: a double-click opens the row's book, the popup trigger its menu. */
class MarketTables extends MouseAdapter {

	final ControlPricesPanel panel;

	MarketTables(ControlPricesPanel panel) {
		this.panel = panel;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		if (e.getClickCount() == 2) panel.openOrderBook();
	}

	@Override
	public void mousePressed(MouseEvent e) {
		popup(e);
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		popup(e);
	}

	private void popup(MouseEvent e) {
		if (!e.isPopupTrigger()) return;
		int row = panel.table.rowAtPoint(e.getPoint());
		if (row == -1) return;
		panel.table.setRowSelectionInterval(row, row);
		panel.ordersPopup.show(e.getComponent(), e.getX(), e.getY());
	}
}
