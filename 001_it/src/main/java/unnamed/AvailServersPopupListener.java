package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Opens the available servers popup over the table's row under the cursor, selecting that row.
 */
class AvailServersPopupListener extends MouseAdapter {
	final MemberConnectionsPanel owner;

	AvailServersPopupListener(MemberConnectionsPanel owner) {
		this.owner = owner;
	}

	@Override
	public void mousePressed(MouseEvent e) {
		showPopup(e);
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		showPopup(e);
	}

	private void showPopup(MouseEvent e) {
		if (!e.isPopupTrigger()) {
			return;
		}
		int row = owner.availServersTable.rowAtPoint(e.getPoint());
		if (row != -1) {
			owner.availServersTable.setRowSelectionInterval(row, row);
		}
		owner.availSvrsPopup.show(e.getComponent(), e.getX(), e.getY());
	}
}
