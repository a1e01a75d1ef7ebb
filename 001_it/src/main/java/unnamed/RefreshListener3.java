/*
 * Any action event makes the order entry panel reset its current order.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshListener3 implements ActionListener {
	final OrderEntryPanel2 orderPanel;

	RefreshListener3(OrderEntryPanel2 order) {
		orderPanel = order;
	}

	@Override
	public void actionPerformed(ActionEvent ae) {
		orderPanel.resetOrder();
	}
}
