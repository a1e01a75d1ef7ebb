package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The Buy button: the panel's controller sends the order as a buy.
 */
class BuyButtonListener implements ActionListener {
	final OrderEntryPanel2 owner;

	BuyButtonListener(OrderEntryPanel2 owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		owner.gPanelListner.setBuyMode(false);
	}
}
