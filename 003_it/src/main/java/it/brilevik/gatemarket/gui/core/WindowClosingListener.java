package it.brilevik.gatemarket.gui.core;

import javax.swing.JOptionPane;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WindowClosingListener extends WindowAdapter {

	private boolean initialFocusDone = false;
	final MessageDialog optionDialog;
	final Window window;
	
	WindowClosingListener(MessageDialog dlg, Window w) {
		optionDialog = dlg;
		window = w;
		
	}
	/*
	 *  Set the JOptionPane's value property to -1
	 *  and close the dialog.
	 */
	@Override
	public void windowClosing(final WindowEvent windowEvent) {
		// CLOSED_OPTION lets the caller tell closing apart from a button.
		optionDialog.optionPane.setValue(JOptionPane.CLOSED_OPTION);
		optionDialog.closeDialog(window);
	}

	/*
	 *  Select the initial value on the first focus only.
	 */
	@Override
	public void windowGainedFocus(final WindowEvent windowEvent) {
		// Selection must only happen once, otherwise every refocus would move focus back to the
		// initial value.
		if (initialFocusDone==false) {
			optionDialog.optionPane.selectInitialValue();
			initialFocusDone = true;
		}
	}

}
