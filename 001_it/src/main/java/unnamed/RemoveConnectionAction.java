package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Sends the removal of the selected data connection of the connections table.
 */
class RemoveConnectionAction implements ActionListener {

	final ConnectionsPanel owner;

	RemoveConnectionAction(ConnectionsPanel owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		Object key = owner.selectedConnection();
		if (key != null) {
			owner.owner.getTool().removeDsMarketConnection((String) owner.connectionsTableModel.getValueAt(key, "5"), (String) key);
		}
	}
}
