package it.brilevik.gatemarket.gui.ui.toolbar;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JToolBar;

/**
 * Popup menu entry bound to a toolbar.
 */
class ToolBarMenuItem extends JCheckBoxMenuItem {
	/**
	 * The toolbar this entry shows or hides; the insertion logic reads it to find docked
	 * positions.
	 */
	JToolBar toolBar;

	public ToolBarMenuItem(JToolBar toolBar) {
		this.toolBar = toolBar;
	}

	public JToolBar getToolBar() {
		return toolBar;
	}
}
