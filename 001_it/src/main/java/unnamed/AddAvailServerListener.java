package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Opens the servers selection of the markets on which the member has no connection yet.
 */
class AddAvailServerListener implements ActionListener {
	final MemberConnectionsPanel panel;

	AddAvailServerListener(MemberConnectionsPanel panel) {
		this.panel = panel;
	}

	public void actionPerformed(ActionEvent e) {
		panel.addAvailServers();
	}
}
