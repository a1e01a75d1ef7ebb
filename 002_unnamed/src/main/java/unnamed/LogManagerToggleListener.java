/*
 * Ties the visibility of the main window's log manager frame to the selected state of the watched
 * item, showing it when selected.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Manage log messages windows
 */
class LogManagerToggleListener implements ItemListener {

	final MainWindow mainFrame;

	LogManagerToggleListener(MainWindow mainFrame) {
		this.mainFrame = mainFrame;
	}

	@Override
	public void itemStateChanged(final ItemEvent event) {
		Object[] selected = event.getItemSelectable().getSelectedObjects();
		// A null array means nothing is selected, so the frame is hidden.
		if (selected != null) {
			mainFrame.logManagerFrame.setVisible(true);
		} else {
			mainFrame.logManagerFrame.setVisible(false);
		}
	}

}
