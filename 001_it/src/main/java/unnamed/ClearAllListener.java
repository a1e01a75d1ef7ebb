package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Clear All: the order fields go back to empty and the controller is told.
 */
class ClearAllListener implements ActionListener {
	final OrderEntryPanel2 owner;

	ClearAllListener(OrderEntryPanel2 owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		owner.resetOrder();
	}
}
