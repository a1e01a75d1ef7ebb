package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Opens the selected data connection of the connections table in its form.
 */
class ModifyConnectionAction implements ActionListener {

	final ConnectionsPanel owner;

	ModifyConnectionAction(ConnectionsPanel owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		Object key = owner.selectedConnection();
		if (key != null) {
			owner.owner.editDsConn((String) owner.connectionsTableModel.getValueAt(key, "5"), (String) key);
		}
	}
}
