/*
 * Draws each toolbar row as a check box that shows the state the toolbar will have once pending
 * toggles are applied. Rows get alternating colors, and rows with a pending toggle are shaded
 * green. One instance is reused for every cell, so its fields hold only the last row drawn.
 */
package it.brilevik.gatemarket.gui.ui.toolbar;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

import unnamed.TableDefaults;

class CheckBoxCellRenderer extends JCheckBox implements TableCellRenderer {
	Color greenEven = new Color(220, 255, 220);

	Color greenOdd = new Color(190, 255, 190);

	boolean selected;

	boolean stateChange;

	final ToolBarItemTable toolBarItemTable;

	public CheckBoxCellRenderer(ToolBarItemTable toolBarItemTable) {
		super();
		this.toolBarItemTable = toolBarItemTable;
	}

	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {

		selected = ((ToolBarItemTable) table).isSelected(row);

		stateChange = ((ToolBarItemTable) table).isRowChecked(row);

		// This is an exclusive or of the two flags. A selected row with a pending toggle shows
		// unchecked, and an unselected row with one shows checked.
		setSelected((selected == false && stateChange == true)
				|| (selected == true && stateChange == false));

		// value is the ToolBarRow, whose toString gives the toolbar's name.
		setText(value.toString());

		if (row % 2 == 0) {
			setBackground(TableDefaults.getColor("Table.evenCellBackground"));
		} else {
			setBackground(TableDefaults.getColor("Table.oddCellBackground"));
		}

		if (((ToolBarItemTable) table).isRowChecked(row) == true) {
			if (row % 2 == 0) {
				setBackground(greenEven);
			} else {
				setBackground(greenOdd);
			}
		}

		return this;
	}
}
