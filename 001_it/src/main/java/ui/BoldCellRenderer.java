/*
 * Draws table cells as text, with the first column in the shared bold font and all other columns
 * in the shared plain font.
 */
package ui;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
* 1st column bold
* other columns plain
*/
class BoldCellRenderer extends DefaultTableCellRenderer {

	public BoldCellRenderer() {
		super();
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
			boolean hasFocus, int row, int column) {
		// The superclass call sets selection colors and borders first, and the font and text set
		// after it override its choices for this cell.
		super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		
		if (column == 0) setFont(ColorScheme.fontBold);
		else setFont(ColorScheme.fontPlain);
		
		setText(value == null ? null : value.toString());
		
		return this;
	}

}
