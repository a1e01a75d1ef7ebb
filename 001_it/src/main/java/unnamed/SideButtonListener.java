/*
 * Routes the button press to buy or sell on the panel's gPanelListner according to the chosen
 * side. When no side is set, it shows a warning naming the missing Side field instead.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import it.brilevik.gatemarket.gui.util.MessageUtil;

class SideButtonListener implements ActionListener {


	SideButtonListener(TradeTicketPanel panel) {
		this.panel = panel;
	}

	TradeTicketPanel panel;


	public void actionPerformed(ActionEvent e) {

		Boolean buySide = panel.getSideValue();
		if (buySide == null) {
			panel.showMessage(
					"Warning",
					MessageUtil
					.missingFieldMessage("Side"));
			return;
		}
		
		if (buySide.booleanValue()) {
			panel.gPanelListner.buy();
		} else {
			panel.gPanelListner.sell();
		}
	}

}
