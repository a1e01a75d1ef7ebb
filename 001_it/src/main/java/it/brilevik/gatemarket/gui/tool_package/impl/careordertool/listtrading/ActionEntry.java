package it.brilevik.gatemarket.gui.tool_package.impl.careordertool.listtrading;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.SwingConstants;

/**
 * The selection column's editor: a click on the check box selects the row for trading or leaves it.
 */
class ActionEntry extends DefaultCellEditor {

	ActionEntry(JCheckBox checkBox) {
		super(checkBox);
	}

	static ActionEntry createSelectionEditor() {
		JCheckBox checkBox = new JCheckBox();
		checkBox.setHorizontalAlignment(SwingConstants.CENTER);
		return new ActionEntry(checkBox);
	}
}
