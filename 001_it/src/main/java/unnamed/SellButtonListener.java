package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The Sell button: the panel's controller sends the order as a sell.
 */
class SellButtonListener implements ActionListener {
	final OrderEntryPanel2 owner;

	SellButtonListener(OrderEntryPanel2 owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		owner.gPanelListner.setSellMode(false);
	}
}
