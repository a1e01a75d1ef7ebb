/*
 * Draws a two-column table with row 0 in bold. Column 0 always shows its text, and the second
 * column shows text only in rows 0 and 1 and is blank below them.
 */
package ui;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

class TextCellRenderer extends DefaultTableCellRenderer {

	public TextCellRenderer() {
		super();
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
			boolean hasFocus, int row, int column) {
		super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		
		if (row == 0) setFont(ColorScheme.fontBold);
		else setFont(ColorScheme.fontPlain);
		if (column == 0) {
			setText(value == null ? null : value.toString());
		} else if (row == 0 || row == 1) {
			setText(value == null ? null : value.toString());
		} else {
			setText(null);
		}
		
		return this;
	}

}
