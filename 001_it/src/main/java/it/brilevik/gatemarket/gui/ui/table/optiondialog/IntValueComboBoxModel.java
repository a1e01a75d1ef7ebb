/*
 * Combo box model that serves a fixed int array as decimal strings, so {8, 10} shows "8" and "10";
 * selection handling stays with DefaultComboBoxModel.
 */
package it.brilevik.gatemarket.gui.ui.table.optiondialog;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;

class IntValueComboBoxModel extends DefaultComboBoxModel implements
		ComboBoxModel {

	private int[] values;

	public IntValueComboBoxModel(int[] values) {
		this.values = values;
	}

	@Override
	public Object getElementAt(int index) {
		// Index -1 means no element and yields null; any other index outside 0 to length-1 throws
		// ArrayIndexOutOfBoundsException.
		if (index == -1) {
			return null;
		}

		return String.valueOf(values[index]);
	}

	@Override
	public int getSize() {
		return values.length;
	}
}
