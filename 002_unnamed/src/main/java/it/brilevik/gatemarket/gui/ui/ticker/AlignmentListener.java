/*
 * Applies the direction chosen in the test window's combo box to the first two rows of its ticker
 * panel whenever a new item becomes selected.
 */
package it.brilevik.gatemarket.gui.ui.ticker;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class AlignmentListener implements ItemListener {
	final Test test;

	AlignmentListener(Test test) {
		this.test = test;
	}

	public void itemStateChanged(ItemEvent e) {
		// Only the newly chosen item acts and the
		// matching deselect event is ignored.
		if (e.getStateChange() == ItemEvent.SELECTED) {
			// "Left" gives rows 0 and 1 direction code 1 and "Right" gives them code 2. Any other
			// item leaves the rows unchanged, and a TickerException is printed rather than passed
			// on.
			Object direction = test.directionBox.getSelectedItem();
			if (direction.equals("Left"))
				try {
					test.tickerPanel.setRowDirection(0, (byte) 1);
					test.tickerPanel.setRowDirection(1, (byte) 1);
				} catch (TickerException exception) {
					exception.printStackTrace();
				}
			else if (direction.equals("Right"))
				try {
					test.tickerPanel.setRowDirection(0, (byte) 2);
					test.tickerPanel.setRowDirection(1, (byte) 2);
				} catch (TickerException exception) {
					exception.printStackTrace();
				}
		}
	}
}
