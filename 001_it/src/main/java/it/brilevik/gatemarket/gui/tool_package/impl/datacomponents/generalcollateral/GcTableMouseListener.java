package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.generalcollateral;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.SwingUtilities;

/**
 * A click on a basket row shows its nominal value; the right button opens the row's menu (Delete).
 */
class GcTableMouseListener extends MouseAdapter {

	private final GeneralCollateralPanel panel;

	GcTableMouseListener(GeneralCollateralPanel panel) {
		this.panel = panel;
	}

	public void mouseReleased(MouseEvent e) {
		JTable table = (JTable) e.getSource();
		int row = table.rowAtPoint(e.getPoint());
		if (row == -1) {
			return;
		}
		table.setRowSelectionInterval(row, row);
		if (SwingUtilities.isRightMouseButton(e)) {
			if (panel.gcPopup.isEnabled()) {
				panel.gcPopup.show(table, e.getX(), e.getY());
			}
		} else {
			panel.onRowSelected(row);
		}
	}
}
