/*
 * Table cell renderer that keeps the default selection and focus styling but draws each cell in
 * ColorScheme's bold font.
 */
package ui;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

class BoldCellRenderer2
	extends DefaultTableCellRenderer {

	public BoldCellRenderer2() {
	}

	/*
	 * @see javax.swing.table.TableCellRenderer#getTableCellRendererComponent(javax.swing.JTable,
	 *      java.lang.Object, boolean, boolean, int, int)
	 */
	public Component getTableCellRendererComponent(
		JTable table,
		Object value,
		boolean isSelected,
		boolean hasFocus,
		int row,
		int column) {

		// The superclass call comes first so its colors and border apply; the font is then
		// replaced, and the text is reset to toString, or to no text for a null value.
		super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		this.setFont(ColorScheme.fontBold);
		this.setText(value == null ? null : value.toString());
		return this;
	}

}
