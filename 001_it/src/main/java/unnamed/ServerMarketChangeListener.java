/*
 * When the market selection changes, reloads the dialog's servers for the chosen market, which is
 * null if nothing is selected.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ServerMarketChangeListener implements ActionListener {
	final ServerSelectionDialog dialog;

	ServerMarketChangeListener(ServerSelectionDialog dialog) {
		this.dialog = dialog;
	}

	public void actionPerformed(ActionEvent e) {
		final Market selMkt = (Market) dialog.marketsComboBox.getSelectedItem();
		dialog.loadServers(selMkt);
	}
}
