package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Sends the removal of the selected trading connection of the member's connections table.
 */
class RemoveConnectionListener implements ActionListener {
	final MemberConnectionsPanel panel;

	RemoveConnectionListener(MemberConnectionsPanel panel) {
		this.panel = panel;
	}

	public void actionPerformed(ActionEvent e) {
		int row = panel.connectionsTable.getSelectedRow();
		if (row >= 0) {
			Object key = panel.connectionsTable.getRowController().convertRowViewToRowKey(row);
			panel.owner.getTool().removeTrxMarketConnection((String) panel.connectionsTableModel.getValueAt(key, "8"), (String) key);
		}
	}
}
