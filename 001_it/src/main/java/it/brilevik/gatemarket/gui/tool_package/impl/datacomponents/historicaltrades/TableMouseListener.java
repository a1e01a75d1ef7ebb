package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.historicaltrades;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * The trades' popup menu, its items enabled for the rows selected.
 */
class TableMouseListener extends MouseAdapter {

	final HistoricalTradesFrame frame;

	TableMouseListener(HistoricalTradesFrame frame) {
		this.frame = frame;
	}

	public void mousePressed(MouseEvent e) {
		popup(e);
	}

	public void mouseReleased(MouseEvent e) {
		popup(e);
	}

	private void popup(MouseEvent e) {
		if (e.isPopupTrigger()) {
			frame.updateMenuState();
			frame.tradesPopup.show(e.getComponent(), e.getX(), e.getY());
		}
	}
}
