/*
 * Enables the refresh button of the owning TradeFilterPanel when its tool panel has a date and a
 * market is selected in the market combo box, and disables it otherwise. The branch for today and
 * the branch for any other day both apply this same rule.
 */
package unnamed;

import it.brilevik.gatemarket.gui.util.DateUtil;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;

class RefreshButtonUpdater implements ActionListener {
	final TradeFilterPanel owner;

	RefreshButtonUpdater(final TradeFilterPanel owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(final ActionEvent event) {
		final Date date = owner.toolPanel.getDate();
		if (DateUtil.compareDays(date, it.brilevik.gatemarket.clearing.ClearingConstants.today) == 0) {
			if (date == null || owner.marketIdComboBox.getSelectedItem() == null) {
				owner.refreshButton.setEnabled(false);
			} else {
				owner.refreshButton.setEnabled(true);
			}
		} else if (date == null || owner.marketIdComboBox.getSelectedItem() == null) {
			owner.refreshButton.setEnabled(false);
		} else {
			owner.refreshButton.setEnabled(true);
		}
	}
}
