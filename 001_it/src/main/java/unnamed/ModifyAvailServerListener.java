package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Opens the servers selection of the market selected in the available servers table.
 */
class ModifyAvailServerListener implements ActionListener {
	final MemberConnectionsPanel panel;

	ModifyAvailServerListener(MemberConnectionsPanel panel) {
		this.panel = panel;
	}

	public void actionPerformed(ActionEvent e) {
		panel.addSelectedServers();
	}
}
