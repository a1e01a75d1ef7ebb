package it.brilevik.gatemarket.gui.ui.toolbar;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**
 * Keeps the toolbar's row of the customization table checked while the toolbar is shown.
 */
class ToolBarLocationListener extends ComponentAdapter {
	final ToolBarEventHandler owner;
	final int index;

	ToolBarLocationListener(ToolBarEventHandler owner, int index) {
		this.owner = owner;
		this.index = index;
	}

	public void componentHidden(ComponentEvent e) {
		owner.customizePanel.toolBarItemTable.setRowSelected(index, false);
	}

	public void componentShown(ComponentEvent e) {
		owner.customizePanel.toolBarItemTable.setRowSelected(index, true);
	}
}
