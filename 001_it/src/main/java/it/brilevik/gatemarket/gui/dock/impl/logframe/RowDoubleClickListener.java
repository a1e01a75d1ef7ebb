/*
 * Passes only double clicks on the log table to the panel's row handler; single and triple clicks
 * do nothing.
 */
package it.brilevik.gatemarket.gui.dock.impl.logframe;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class RowDoubleClickListener extends MouseAdapter {

	final LogPanel logPanel;

	RowDoubleClickListener(LogPanel logPanel) {
		this.logPanel = logPanel;
	}

	public void mouseClicked(MouseEvent evt) {
		if (evt.getClickCount() == 2) {
			LogPanel.onRowDoubleClick(logPanel, evt);
		}
	}

}
