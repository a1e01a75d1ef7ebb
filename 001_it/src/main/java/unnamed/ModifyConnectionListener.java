package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Opens the selected trading connection of the member's connections table in its form; its market
 * id is the row's column "8".
 */
class ModifyConnectionListener implements ActionListener {
	final MemberConnectionsPanel panel;

	ModifyConnectionListener(MemberConnectionsPanel panel) {
		this.panel = panel;
	}

	public void actionPerformed(ActionEvent e) {
		int row = panel.connectionsTable.getSelectedRow();
		if (row >= 0) {
			Object key = panel.connectionsTable.getRowController().convertRowViewToRowKey(row);
			panel.owner.editTrxConn((String) panel.connectionsTableModel.getValueAt(key, "8"), (String) key);
		}
	}
}
