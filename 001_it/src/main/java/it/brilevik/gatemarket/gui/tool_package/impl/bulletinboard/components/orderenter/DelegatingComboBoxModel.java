/*
 * A combo box model that takes its size and elements from the tool's customersComboBoxModel and
 * copies each selection into it, so both combos show one list and one selection.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.bulletinboard.components.orderenter;

import javax.swing.DefaultComboBoxModel;

class DelegatingComboBoxModel extends DefaultComboBoxModel {
	final OrderEntryTool tool;
	DelegatingComboBoxModel (OrderEntryTool tool) {
		super();
		this.tool = tool;
	}
	public void setSelectedItem (Object anObject) {
		// super records this model's own selection and fires its change event; the tool's model is
		// then given the same item.
		super.setSelectedItem (anObject);
		tool.customersComboBoxModel.setSelectedItem (anObject);
	}
	/**
	 * @see ComboBoxModel#getElementAt(int)
	 */
	public Object getElementAt(int index) {
		return tool.customersComboBoxModel.getElementAt (index);
	}
	/**
	 * @see ComboBoxModel#getSize()
	 */
	public int getSize() {
		return tool.customersComboBoxModel.getSize();
	}
}
