/*
 * Watches a JOptionPane's value property and, on the first value other than null or
 * UNINITIALIZED_VALUE, detaches itself and re-enables the target dialog on the event dispatch
 * thread.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.bulletinboard.components.orderenter;

import it.brilevik.gatemarket.gui.tool_package.impl.bulletinboard.utils.Utils;

import javax.swing.JOptionPane;

import unnamed.EntryDialog;

/**
 * Gives the dialog back to the user once the option pane gets a real choice, whatever option it is.
 */
class DialogCloseListener implements  java.beans.PropertyChangeListener {

	final EntryDialog target;
	final OrderEntryTool orderEntryTool;

	DialogCloseListener(OrderEntryTool orderEntryTool,  EntryDialog target) {
		this.orderEntryTool=orderEntryTool;
		this.target=target;
	}

	public void propertyChange(java.beans.PropertyChangeEvent event) {
		final String prop = event.getPropertyName();
		if (!prop.equals("value"))
			return;
		final Object newVal = event.getNewValue();
		// Events carrying null or UNINITIALIZED_VALUE are ignored, so the dialog stays disabled
		// until another value arrives.
		if (newVal == null || newVal == JOptionPane.UNINITIALIZED_VALUE)
			return;
		JOptionPane optionPane = (JOptionPane) event.getSource();
		// Removing itself here means a second value change on the same pane does nothing.
		optionPane.removePropertyChangeListener(this);
		Utils.setComponentEnabledOnEdt(target, true);
	}
}
