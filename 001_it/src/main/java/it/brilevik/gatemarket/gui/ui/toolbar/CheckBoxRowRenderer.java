/*
 * Draws each toolbar row as one check box. The mark combines the row's current visibility with its
 * pending toggle, and the background shows which rows have changed.
 */
package it.brilevik.gatemarket.gui.ui.toolbar;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;

/**
 * Renders a row as a check box showing the state it will have once applied;
 * rows with pending changes are highlighted in green.
 */
class CheckBoxRowRenderer extends JCheckBox implements TableCellRenderer {
	/**
	 * Two green shades keep the even/odd stripes visible on changed rows.
	 */
	Color greenEven = new Color(220, 255, 220);
	Color greenOdd = new Color(190, 255, 190);
	
	boolean selected;
	boolean stateChange;

	final ToolBarItemTable itemTable;

	public CheckBoxRowRenderer(ToolBarItemTable itemTable) {
	    super();
	    this.itemTable = itemTable;
	}

	public java.awt.Component getTableCellRendererComponent(JTable table, 
			                            Object value, boolean isSelected, boolean hasFocus, 
			                                int row, int column) {
		selected = ((ToolBarItemTable) table).isSelected(row);
		stateChange = ((ToolBarItemTable) table).isRowChecked(row);
		// Exclusive-or of current state and pending toggle: a shown toolbar (true) with a pending
		// toggle (true) draws unchecked, because applying would hide it.
		setSelected((!selected && stateChange) || (selected && !stateChange));
		// The value is the row's ToolBarEntry, whose toString gives the toolbar name.
		setText(value.toString());

		if (row % 2 == 0) {
	   		setBackground(UIManager.getColor("Table.evenCellBackground"));
		}
		else {
			setBackground(UIManager.getColor("Table.oddCellBackground"));
		}
		
		// Overrides the stripe colour chosen above, only for rows with a pending toggle.
		if (((ToolBarItemTable) table).isRowChecked(row)) {
			if (row % 2 == 0) {
				setBackground(greenEven);
			}
			else {
				setBackground(greenOdd);
			}
		}

		return this;
	}
}
