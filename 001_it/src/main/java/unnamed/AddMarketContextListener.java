package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Opens the member's market context form for the market selected in the available servers table.
 */
class AddMarketContextListener implements ActionListener {
	final MemberConnectionsPanel panel;

	AddMarketContextListener(MemberConnectionsPanel panel) {
		this.panel = panel;
	}

	public void actionPerformed(ActionEvent e) {
		panel.addSelectedServer();
	}
}
