package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The member order panel's Sell button: sends the order as a sell.
 */
class SellButtonListener4 implements ActionListener {
	final OrderEntryPanel4 owner;

	SellButtonListener4(OrderEntryPanel4 owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		((OrderEntryController) owner.gPanelListner).submitOrderAsync(OrderEntryController.SELL,
				owner.getToolMode() == OrderEntryController.OPERATION_MODIFY, false);
	}
}
