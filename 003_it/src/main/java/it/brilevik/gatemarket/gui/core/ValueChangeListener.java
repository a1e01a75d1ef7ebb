/*
 * Closes a MessageDialog as soon as its option pane's value property is set to a real choice while
 * the dialog is visible.
 */
package it.brilevik.gatemarket.gui.core;

import java.awt.Window;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JOptionPane;

class ValueChangeListener implements PropertyChangeListener {

	final Window window;
	final MessageDialog optionDialog;
	
	ValueChangeListener(MessageDialog optionDialog, Window window) {
		this.optionDialog = optionDialog;
		this.window = window;
	}
	/*
	 *  Detect a button-press in the JOptionPane
	 */
	@Override
	public void propertyChange(final PropertyChangeEvent propertyChangeEvent) {
		// Null and UNINITIALIZED_VALUE are skipped, so the reset made when the dialog is shown
		// does not close it again.
		if (optionDialog.isVisible()
				&& propertyChangeEvent.getSource() == optionDialog.optionPane
				&& (propertyChangeEvent.getPropertyName().equals(JOptionPane.VALUE_PROPERTY))
				&& propertyChangeEvent.getNewValue() != null
				&& (propertyChangeEvent.getNewValue() != JOptionPane.UNINITIALIZED_VALUE))
			optionDialog.closeDialog(window);
	}
}
