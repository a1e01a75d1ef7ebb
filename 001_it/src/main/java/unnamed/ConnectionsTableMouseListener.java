package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;
import javax.swing.JTable;

/**
 * Opens the connections popup over the connections table (or a table's popup over it), the row under the pointer selected.
 */
class ConnectionsTableMouseListener extends MouseAdapter {

	final JTable table;
	final JPopupMenu popup;

	ConnectionsTableMouseListener(ConnectionsPanel owner) {
		this(owner.connectionsTable, owner.connPopup);
	}

	ConnectionsTableMouseListener(JTable table, JPopupMenu popup) {
		this.table = table;
		this.popup = popup;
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
		int row = table.rowAtPoint(e.getPoint());
		if (!e.isPopupTrigger() || row < 0) {
			return;
		}
		table.setRowSelectionInterval(row, row);
		popup.show(e.getComponent(), e.getX(), e.getY());
	}
}
