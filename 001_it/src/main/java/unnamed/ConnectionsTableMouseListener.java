package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Opens the connections popup over the connections table, the row under the pointer selected.
 */
class ConnectionsTableMouseListener extends MouseAdapter {

	final ConnectionsPanel owner;

	ConnectionsTableMouseListener(ConnectionsPanel owner) {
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
		int row = owner.connectionsTable.rowAtPoint(e.getPoint());
		if (!e.isPopupTrigger() || row < 0) {
			return;
		}
		owner.connectionsTable.setRowSelectionInterval(row, row);
		owner.connPopup.show(e.getComponent(), e.getX(), e.getY());
	}
}
