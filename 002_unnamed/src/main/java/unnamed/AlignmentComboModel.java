/*
 * Supplies combo entries as decimal strings of a fixed int array, so index i yields
 * String.valueOf(values[i]) and index -1 yields null, while selection stays with the inherited
 * model.
 */
package unnamed;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;

class AlignmentComboModel extends DefaultComboBoxModel implements ComboBoxModel {

	private int[] values;
	final AlignmentPanel panel;

	public AlignmentComboModel(AlignmentPanel panel, int[] values) {
		super();
		this.panel = panel;
		this.values = values;
	}

	@Override
	public Object getElementAt(int index) {
		if (index == -1)
			return null;
		return String.valueOf(values[index]);
	}

	@Override
	public int getSize() {
		return values.length;
	}
}
