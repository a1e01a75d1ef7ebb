/*
 * Closes a SoundOptionDialog as soon as its option pane's value property receives a real choice.
 */
package it.brilevik.gatemarket.gui.dock.impl.options.sound;

import java.awt.Window;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JOptionPane;

class OptionValueListener implements PropertyChangeListener {
	final Window window;
	final SoundOptionDialog dialog;

	OptionValueListener(SoundOptionDialog dialog, Window window) {
		this.dialog = dialog;
		this.window = window;
	}
	
	@Override
	public void propertyChange(PropertyChangeEvent e) {
		// Only value changes from this dialog's own pane while it is showing count.
		if(dialog.isVisible() && e.getSource() == dialog.optionPane && e.getPropertyName().equals(JOptionPane.VALUE_PROPERTY)) {
			Object val = e.getNewValue();
			// These two values mark a reset rather than a choice, so the dialog stays open.
			if(val == null || val == JOptionPane.UNINITIALIZED_VALUE)
				return;
			
			dialog.closeDialog(window);
		}
	}
}
