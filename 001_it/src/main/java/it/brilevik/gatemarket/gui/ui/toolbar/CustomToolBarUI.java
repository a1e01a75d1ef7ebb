/*
 * Swing toolbar UI that makes the floating window resizable and keeps a reference to it once a
 * toolbar has been dragged out.
 */
package it.brilevik.gatemarket.gui.ui.toolbar;

import javax.swing.JDialog;
import javax.swing.JToolBar;
import javax.swing.RootPaneContainer;
import javax.swing.plaf.basic.BasicToolBarUI;

/**
 * Toolbar UI whose floating window can be resized.
 */
public class CustomToolBarUI extends BasicToolBarUI {
	private JDialog floatingDialog;
	
	protected RootPaneContainer createFloatingWindow(JToolBar paramToolBar) {
		floatingDialog = (JDialog)super.createFloatingWindow(paramToolBar);
		floatingDialog.setResizable(true);
		return floatingDialog;
	}
	
	/**
	 * Returns null until createFloatingWindow has run, that is, until a toolbar has first floated.
	 */
	public JDialog getFloatingDialog() {
		return floatingDialog;
	}
}
