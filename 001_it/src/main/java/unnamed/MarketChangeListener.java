package unnamed;

import it.brilevik.gatemarket.util.Market;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MarketChangeListener implements ActionListener {
	final ServerSelectionDialog dialog;

	MarketChangeListener(ServerSelectionDialog dialog) {
		this.dialog = dialog;
	}

	/**
	 * Reloads the server list whenever another market is picked in the combo box.
	 */
	public void actionPerformed(ActionEvent e) {
		final Market selMkt = (Market) dialog.marketsComboBox.getSelectedItem();
		dialog.loadServers(selMkt);
	}
}
