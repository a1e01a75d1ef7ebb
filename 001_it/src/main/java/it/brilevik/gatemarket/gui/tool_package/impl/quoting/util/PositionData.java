package it.brilevik.gatemarket.gui.tool_package.impl.quoting.util;

import java.awt.Color;
import java.awt.Component;
import java.text.Format;

import javax.swing.JTable;

/**
 * The renderer of the popup table's cells in the field's format; a value edited and not yet
 * applied shows in red.
 */
class PositionData extends CellRendererBase {

	final PopupTableDialog dialog;

	PositionData(PopupTableDialog dialog, Format format) {
		super(format);
		this.dialog = dialog;
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
			int row, int column) {
		Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		c.setForeground(dialog.cellEditing.contains(dialog.cellKey(row, column)) ? Color.RED : table.getForeground());
		return c;
	}
}
