package it.brilevik.gatemarket.gui.ui.toolbar;

import javax.swing.JDialog;
import javax.swing.JToolBar;
import javax.swing.RootPaneContainer;
import javax.swing.plaf.basic.BasicToolBarUI;

/**
 * Toolbar UI that keeps a reference to its floating dialog so the dialog can be reached later.
 */
public class CustomToolBarUI extends BasicToolBarUI {

	private JDialog dialog;

	/**
	 * we let the dialog to be resizable
	 */
	@Override
	protected RootPaneContainer createFloatingWindow(JToolBar toolbar) {

		// The cast relies on the basic UI creating a JDialog; the field is replaced each time a
		// floating window is created.
		dialog = (JDialog) super.createFloatingWindow(toolbar);

		dialog.setResizable(true);
		return dialog;
	}

	/**
	 * 
	 * @return the dialog containing the toolbar
	 */
	public JDialog getDialog() {

		return dialog;
	}

}
