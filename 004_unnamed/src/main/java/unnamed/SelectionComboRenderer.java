/*
 * Implements a list renderer that SelectionComboBox installs for its entries, showing each
 * DescribedItem's display text over the default renderer's colours, and empty text for null.
 */
package unnamed;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

class SelectionComboRenderer extends DefaultListCellRenderer {
	final SelectionComboBox owner;

	SelectionComboRenderer(SelectionComboBox c) {
		super();
		owner = c;
	}

	public Component getListCellRendererComponent(JList list, Object value,
			int index, boolean isSelected, boolean cellHasFocus) {
		super.getListCellRendererComponent(list, value, index, isSelected,
				cellHasFocus);

		// Casting null succeeds, while a non-null value that is not a DescribedItem throws
		// ClassCastException.
		DescribedItem item = (DescribedItem) value;

		if (value != null)
			this.setText(item.getDisplayText());
		else
			this.setText("");

		return this;
	}
}
