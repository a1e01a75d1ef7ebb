/*
 * Ties the visibility of the main window's log frame to the selected state of the item this
 * listener watches.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Manage log frame windows
 */
class LogFrameToggleListener implements ItemListener {

	final MainWindow mainFrame;

	LogFrameToggleListener(MainWindow mainFrame) {
		this.mainFrame = mainFrame;
	}

	@Override
	public void itemStateChanged(final ItemEvent event) {
		Object[] selected = event.getItemSelectable().getSelectedObjects();
		// Null means the item is deselected, which hides the log frame.
		if (selected != null) {
			mainFrame.logFrame.setVisible(true);
		} else {
			mainFrame.logFrame.setVisible(false);
		}
	}

}
