package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** The basket order panel's Buy: its listener is told. */
class BasketBuyListener implements ActionListener {

	final BasketOrderPanel panel;

	BasketBuyListener(BasketOrderPanel panel) {
		this.panel = panel;
	}

	public void actionPerformed(ActionEvent e) {
		panel.gPanelListner.notifyBuy();
	}
}
