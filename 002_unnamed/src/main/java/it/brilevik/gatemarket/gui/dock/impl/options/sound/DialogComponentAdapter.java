/*
 * Clears the owning dialog's option pane value each time the dialog is shown.
 */
package it.brilevik.gatemarket.gui.dock.impl.options.sound;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JOptionPane;

class DialogComponentAdapter extends ComponentAdapter
{
	final SoundOptionDialog dialog;
	
	DialogComponentAdapter(SoundOptionDialog dialog) {
		this.dialog = dialog;
	}

	/*
	 * Reset the JOptionPane's value
	 */
	@Override
	public void componentShown(ComponentEvent ce) {
		// OptionValueListener ignores UNINITIALIZED_VALUE, so this reset never closes the dialog
		// and no earlier choice survives.
		dialog.optionPane.setValue(JOptionPane.UNINITIALIZED_VALUE);
	}
}
