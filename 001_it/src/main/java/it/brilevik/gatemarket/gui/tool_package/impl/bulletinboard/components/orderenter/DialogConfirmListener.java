package it.brilevik.gatemarket.gui.tool_package.impl.bulletinboard.components.orderenter;

import it.brilevik.gatemarket.gui.tool_package.impl.bulletinboard.utils.Utils;

import javax.swing.JOptionPane;

import unnamed.EntryDialog;

/**
 * On a real answer in the option pane, calls updateSides on the combo order only for YES, then
 * gives the dialog back to the user.
 */
class DialogConfirmListener implements java.beans.PropertyChangeListener {

	final ComboOrderTool order;
	final EntryDialog target;
	final OrderEntryTool orderEntryTool;
	
	DialogConfirmListener(OrderEntryTool orderEntryTool, ComboOrderTool order, 
			EntryDialog target) {
		this.orderEntryTool=orderEntryTool;
		this.order = order;
		this.target=target;
	}

	public void propertyChange(java.beans.PropertyChangeEvent event) {

		final String prop = event.getPropertyName();
		if (!prop.equals("value"))
			return;
		final Object o = event.getNewValue();
		if (o == null || o == JOptionPane.UNINITIALIZED_VALUE)
			return;
		JOptionPane optionPane = (JOptionPane) event.getSource();
		optionPane.removePropertyChangeListener(this);
		// Casting to Integer assumes the pane reports standard integer options, not custom option
		// objects.
		if (((Integer)o).intValue()==JOptionPane.YES_OPTION)
			order.updateSides();
		Utils.setComponentEnabledOnEdt(target, true);
	}
}
