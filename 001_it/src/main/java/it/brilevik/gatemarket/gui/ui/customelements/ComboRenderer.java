package it.brilevik.gatemarket.gui.ui.customelements;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * Renders each entry of a ComboWithCheckBox as a check box, checked when the entry is selected in
 * its CheckableComboModel; the combo's own field shows the checked entries, comma joined.
 */
class ComboRenderer extends JCheckBox implements ListCellRenderer {

	private final ComboWithCheckBox combo;

	ComboRenderer(ComboWithCheckBox combo) {
		this.combo = combo;
	}

	@Override
	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
		if (index < 0) {
			setText(combo.toString.toString());
			setSelected(false);
		} else {
			setText(value == null ? "" : value.toString());
			Boolean checked = combo.getModel() instanceof CheckableComboModel ? combo.isSelectedAt(index) : null;
			setSelected(checked != null && checked);
		}
		setFont(list.getFont());
		setBackground(isSelected ? list.getSelectionBackground() : list.getBackground());
		setForeground(isSelected ? list.getSelectionForeground() : list.getForeground());
		return this;
	}
}
