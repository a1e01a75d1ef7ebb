package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The member order panel's Buy button: sends the order as a buy.
 */
class BuyButtonListener4 implements ActionListener {
	final OrderEntryPanel4 owner;

	BuyButtonListener4(OrderEntryPanel4 owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		((OrderEntryController) owner.gPanelListner).submitOrderAsync(OrderEntryController.BUY,
				owner.getToolMode() == OrderEntryController.OPERATION_MODIFY, false);
	}
}
