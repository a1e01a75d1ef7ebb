package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.generalcollateral;

import it.brilevik.gatemarket.gui.ui.numericFormattedTextField.TPFormattedTextField;

import javax.swing.DefaultCellEditor;

/** The size of a basket row, typed in a numeric field. */
class GcCellEditor extends DefaultCellEditor {

	GcCellEditor(GeneralCollateralPanel panel, TPFormattedTextField field) {
		super(field);
		setClickCountToStart(1);
	}
}
