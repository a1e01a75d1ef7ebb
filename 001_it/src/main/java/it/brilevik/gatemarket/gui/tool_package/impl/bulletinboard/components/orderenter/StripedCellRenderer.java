/*
 * Renders table cells with alternating row backgrounds, uses the selection background for selected
 * rows, and applies the horizontal alignment carried by AlignedCell values.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.bulletinboard.components.orderenter;

import it.brilevik.gatemarket.gui.util.GuiConstants;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

class StripedCellRenderer extends DefaultTableCellRenderer {

	public Component getTableCellRendererComponent (JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		Component c = super.getTableCellRendererComponent (table, value, isSelected, hasFocus, row, column);
		if (!isSelected) {
			// Row 0 uses EVEN_ROW_BACKGROUND and row 1 uses ODD_ROW_BACKGROUND. The background is
			// set on every call because the same label renders every cell.
			c.setBackground (((row%2 == 0) ? GuiConstants.EVEN_ROW_BACKGROUND : GuiConstants.ODD_ROW_BACKGROUND));
		} else {
			c.setBackground (table.getSelectionBackground());
		}
		// A value that is not an AlignedCell keeps whatever alignment the previous AlignedCell set
		// on the shared label.
		if (value instanceof AlignedCell) {
			((JLabel)c).setHorizontalAlignment (((AlignedCell)value).align);
		}
		return c;
	}
}
