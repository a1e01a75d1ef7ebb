/*
 * Each time the dialog is shown, resets its option pane's value to UNINITIALIZED_VALUE, so a
 * choice left over from an earlier showing is not read as new.
 */
package it.brilevik.gatemarket.gui.core;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JOptionPane;

class ShownResetListener extends ComponentAdapter {

	final MessageDialog optionDialog;
	
	ShownResetListener(MessageDialog dlg) {
		optionDialog = dlg;
	}
	/*
	 *  Ensure the value is always reset.
	 */
	@Override
	public void componentShown(final ComponentEvent componentEvent) {
		optionDialog.optionPane.setValue(JOptionPane.UNINITIALIZED_VALUE);
	}

}
