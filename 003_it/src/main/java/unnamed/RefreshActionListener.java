/*
 * Sends the refresh button's action to the filter panel's refresh method.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshActionListener implements ActionListener {
	final TradeFilterPanel parent;

	RefreshActionListener(TradeFilterPanel panel) {
		this.parent = panel;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		// Any other event ids are ignored.
		if (event.getID() == ActionEvent.ACTION_PERFORMED)
			parent.refresh();
	}
}
