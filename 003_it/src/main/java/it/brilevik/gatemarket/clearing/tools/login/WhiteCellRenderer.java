package it.brilevik.gatemarket.clearing.tools.login;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Draws the names of the startup dialog in white on the dialog's dark background.
 */
class WhiteCellRenderer extends DefaultTableCellRenderer {

	final StatusDialog dialog;

	WhiteCellRenderer(StatusDialog dialog) {
		this.dialog = dialog;
		setOpaque(false);
	}

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
			int row, int column) {
		super.getTableCellRendererComponent(table, value, false, false, row, column);
		setForeground(Color.WHITE);
		return this;
	}
}
