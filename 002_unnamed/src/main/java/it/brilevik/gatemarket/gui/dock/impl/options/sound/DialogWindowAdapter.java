package it.brilevik.gatemarket.gui.dock.impl.options.sound;

import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JOptionPane;

class DialogWindowAdapter extends WindowAdapter {

	private boolean initialized = false;
	final Window window;
	final SoundOptionDialog dialog;

	DialogWindowAdapter(SoundOptionDialog dialog, Window window) {
		super();
		this.dialog = dialog;
		this.window = window;
	}

	/*
	 * Instead of directly closing the window, we're going to change the JOptionPane's value property.
	 */
	@Override
	public void windowClosing(WindowEvent we) {
		// Setting the value first lets listeners see CLOSED_OPTION; the visible dialog then closes
		// through closeDialog.
		dialog.optionPane.setValue(Integer.valueOf(JOptionPane.CLOSED_OPTION));
		dialog.closeDialog(window);
	}

	/*
	 * Select the option pane's initial value the first time the dialog gains focus.
	 */
	@Override
	public void windowGainedFocus(WindowEvent we) {
		// The flag ensures the initial value is selected only on the first focus gain, not each
		// time focus returns.
		if(!initialized) {
			dialog.optionPane.selectInitialValue();
			initialized = true;
		}
	}
	
}
