/*
 * After each action, enables the refresh button only while the tool panel has a date and a market
 * is selected, and disables it otherwise.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshEnableListener implements ActionListener {
	final TradeFilterPanel parent;

	RefreshEnableListener(TradeFilterPanel panel) {
		parent = panel;
	}

	@Override
	public void actionPerformed(ActionEvent actionEvent) {
		if ((this.parent.toolPanel.getDate() != null)
				&& (this.parent.marketIdComboBox.getSelectedItem() != null))
			this.parent.refreshButton.setEnabled(true);
		else
			this.parent.refreshButton.setEnabled(false);
	}
}
