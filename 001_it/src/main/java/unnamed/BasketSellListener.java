package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** The basket order panel's Sell: its listener is told. */
class BasketSellListener implements ActionListener {

	final BasketOrderPanel panel;

	BasketSellListener(BasketOrderPanel panel) {
		this.panel = panel;
	}

	public void actionPerformed(ActionEvent e) {
		panel.gPanelListner.notifySell();
	}
}
