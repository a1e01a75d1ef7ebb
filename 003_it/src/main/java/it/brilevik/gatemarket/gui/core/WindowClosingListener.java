package it.brilevik.gatemarket.gui.core;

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
		// -1 is JOptionPane.CLOSED_OPTION, so the caller can tell closing apart from a button.
		optionDialog.optionPane.setValue(-1);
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
