/*
 * Handles the OptionDialog's window events: closing the window records CLOSED_OPTION and hides the
 * dialog, and the first focus gain moves focus to the pane's initial value.
 */
package it.brilevik.gatemarket.gui.dictionary;

import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JOptionPane;

class DialogWindowListener extends WindowAdapter {
	final Window window;
	final OptionDialog dialog;
	
	/**
	 * Makes selectInitialValue run only on the first focus gain, not every time the dialog is
	 * focused again.
	 */
	private boolean focusHandled = false;
	
	DialogWindowListener(OptionDialog d, Window parent) {
		dialog=d;
		window=parent;
	}

	@Override
	public void windowClosing(WindowEvent we) {

		// Setting the value while the dialog is visible already makes ValueChangeListener call
		// close; the explicit close then repeats the hide.
		dialog.optionPane.setValue(Integer.valueOf(JOptionPane.CLOSED_OPTION));
		dialog.close(window);
	}
	
	@Override
	public void windowGainedFocus(WindowEvent e) {
		if (!focusHandled) {
			dialog.optionPane.selectInitialValue();
			focusHandled = true;
		}
	}
}
