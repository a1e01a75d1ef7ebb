/*
 * Opens the transaction activity panel's property detail dialog when the Property popup item is
 * chosen.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PropertyMenuListener2 implements ActionListener {

	final TransactionActivityPanel3 panel;

	PropertyMenuListener2(TransactionActivityPanel3 transactionactivitypanel3) {
		super();
		panel = transactionactivitypanel3;
	}

	public void actionPerformed(ActionEvent e) {
		panel.showPropertyDialog();
	}
}
