/*
 * Colors and aligns every cell of the log table according to its row's type: error rows get cyan
 * shading, other rows the regular alternating background, and selected rows the selection colors.
 * All colors are read from UIManager when the renderer is created.
 */
package it.brilevik.gatemarket.gui.dock.impl.logframe;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;

class LogCellRenderer extends DefaultTableCellRenderer {

	Color oddCellBackground = UIManager.getColor("Table.oddCellBackground");

	Color evenCellBackground = UIManager.getColor("Table.evenCellBackground");

	Color selectedCellBackground = UIManager
			.getColor("Table.selectionBackground");

	Color selectedCellForeground = UIManager
			.getColor("Table.selectionForeground");

	Color cyanEven = UIManager.getColor("Table.cyanEven");

	Color cyanOdd = UIManager.getColor("Table.cyanOdd");

	Color cellForeground = UIManager.getColor("Table.foreground");

	Color greenEven = UIManager.getColor("Table.greenEven");

	Color greenOdd = UIManager.getColor("Table.greenOdd");

	String type;

	boolean error;

	public LogCellRenderer() {
	}

	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {

		// The type is read from model column 4 for every cell, so all cells in a row share the
		// same coloring.
		type = (String) table.getModel().getValueAt(row, 4);

		final int index = table.convertColumnIndexToModel(column);
		// A row is an error row when its type text equals msgLevel at ERROR's index, which is
		// "Error".
		error = type.equals(LogPanel.msgLevel[LogPanel.ERROR.intValue()]);

		if (index <= 2) { // Index, Date, Time right aligned
			setHorizontalAlignment(SwingConstants.RIGHT);
		} else if (index == 4) { // Type centered
			setHorizontalAlignment(SwingConstants.CENTER);
		} else { // Source and Message left aligned
			setHorizontalAlignment(SwingConstants.LEFT);
		}

		// Only the value is applied here; the colors are all chosen below rather than by the
		// superclass.
		setValue(value);

		if (error) {
			setForeground(cellForeground);
			// Example: an unselected error row 3 gets cyanOdd. If that row is selected, the
			// selection colors win, because that branch runs after this one.
			if (row % 2 == 0) {
				setBackground(cyanEven);
			} else {
				setBackground(cyanOdd);
			}
		}

		if (isSelected) {
			setForeground(selectedCellForeground);
			setBackground(selectedCellBackground);
		} else {
			if (!error) {
				setForeground(cellForeground);
				if (row % 2 == 0) {
					setBackground(evenCellBackground);
				} else {
					setBackground(oddCellBackground);
				}
			}
		}
		return this;
	}

}
