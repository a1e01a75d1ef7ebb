/*
 * Listener bound to one toolbar: when the window is closing it fires a hide visibility event on
 * the panel, so the state listeners hide the toolbar and update the menu and table.
 */
package it.brilevik.gatemarket.gui.ui.toolbar;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JToolBar;

/**
 * Hides the toolbar when its window is closed.
 */
class ToolBarWindowListener extends WindowAdapter {
	
	JToolBar toolBar;

	final ToolBarPanel panel;

	public ToolBarWindowListener(ToolBarPanel panel, JToolBar toolBar) {
	    super();
	    this.panel = panel;
	    this.toolBar = toolBar;
	}

	public void windowClosing(WindowEvent event) {
		panel.fireToolBarEvent("visibility",	toolBar, new Boolean(false));
	}
}
