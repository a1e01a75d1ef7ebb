/*
 * Combo box renderer that colours each ConditionType entry with the AND foreground when isAnd is
 * true and the normal foreground otherwise.
 */
package ui;

import java.awt.Component;

class  ForeColorRenderer  extends javax.swing.plaf.basic.BasicComboBoxRenderer {
	ForeColorRenderer(final ConditionPanel conditionPanel) {
		
	}

	@Override
	public java.awt.Component getListCellRendererComponent(
			javax.swing.JList list, Object value, int index, boolean isSelected,
			boolean cellHasFocus) {
		Component c = super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
		// Null entries get the normal colour; any other value must be a ConditionType or the cast
		// throws.
		if(value != null
		&& ((it.brilevik.gatemarket.gui.tool_package.impl.stgy.ConditionType) value).isAnd()) 
		    c.setForeground(ColorScheme.foreAND);
		else c.setForeground(ColorScheme.foreNormal);
		return c;
	}
	
};
