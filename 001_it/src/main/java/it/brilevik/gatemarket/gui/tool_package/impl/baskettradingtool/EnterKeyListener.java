package it.brilevik.gatemarket.gui.tool_package.impl.baskettradingtool;

import it.brilevik.gatemarket.gui.ui.table.GTable;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Mouse handler of the orders table: a double click modifies the row (a basket order or its
 * market order); the popup trigger selects the row under the mouse, if not selected, and shows
 * the popup menu; a release updates the menus to the selection.
 */
class EnterKeyListener extends MouseAdapter {

	final BasketTradingWindow window;

	EnterKeyListener(BasketTradingWindow window) {
		this.window = window;
	}

	public void mouseClicked(MouseEvent e) {
		if (!popup(e) && e.getClickCount() == 2)
			window.modifyIfEligible();
	}

	public void mousePressed(MouseEvent e) {
		popup(e);
	}

	public void mouseReleased(MouseEvent e) {
		if (!popup(e))
			window.updateSelectionState();
	}

	/** Whether the event is the popup trigger, the popup then shown. */
	private boolean popup(MouseEvent e) {
		if (!e.isPopupTrigger())
			return false;
		GTable table = (GTable) e.getSource();
		int row = table.rowAtPoint(e.getPoint());
		if (row >= 0 && !table.isRowSelected(row))
			table.getSelectionModel().setSelectionInterval(row, row);
		window.updateSelectionState();
		window.popUPMenu.show(table, e.getX(), e.getY());
		return true;
	}
}
