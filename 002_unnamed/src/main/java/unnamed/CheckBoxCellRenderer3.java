package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.io.Serializable;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableCellRenderer;

/**
 * Renderer for boolean cells
 */
class CheckBoxCellRenderer3 extends JCheckBox implements Serializable, TableCellRenderer {

	String renderedText;
	/**
	 * The colours are read once, when the renderer is built.
	 */
	private Color oddBackground = TableDefaults.getColor("Table.oddCellBackground");
	private Color evenBackground = TableDefaults.getColor("Table.evenCellBackground");
	private Color foreground = TableDefaults.getColor("Table.cellForeground");
	private Color selBackground = TableDefaults.getColor("Table.selectedCellBackground");
	private Color selForeground = TableDefaults.getColor("Table.selectedCellForeground");
	/**
	 * This border is used whenever the cell lacks focus.
	 */
	private EmptyBorder noFocusBorder = new EmptyBorder(1, 1, 1, 1);

	/**
	 * Reference to the parent object (useful if this class is a inner class)
	 */
	final LogTable logTable;
	
	public CheckBoxCellRenderer3(LogTable logTable) {
		this.logTable = logTable;
	}
	
	/**
	 * A single checkbox instance paints every cell, so each call must set every visual property
	 * again.
	 */
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		
		// Configure border
		configureFocus(table, value, isSelected, hasFocus, row, column);
		
		// Set background color
		if(isSelected) {
			setForeground(selForeground);
			setBackground(selBackground);
		} else {
			setForeground(foreground);
			// Rows alternate colour: rows 0, 2 and 4 get evenBackground, rows 1, 3 and 5 get
			// oddBackground.
			if(row%2 == 0) {
				setBackground(evenBackground);
			} else {
				setBackground(oddBackground);
			}
		}

		// Set the check state
		// Value can be null
		if(value != null) {
			setSelected(((Boolean)value).booleanValue());
		} else {
			setSelected(false);
		}
				
		// Return checkbox with the correct value (selected or not)
		return this;
		
   	}
	
	/**
	 * Configure the border showing the focus
	 * @param table Table where the cell is
	 * @param value Object to render
	 * @param isSelected Is the cell selected
	 * @param hasFocus Has the cell focus
	 * @param row Row number
	 * @param column Column number
	 */
	public void configureFocus(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		// Configure the focus
		setFont(table.getFont());
		// Focus colours apply only to an editable, unselected cell, and only when the look and
		// feel defines them.
		if(hasFocus) {
			setBorder(UIManager.getBorder("Table.focusCellHighlightBorder"));
			if(!isSelected && table.isCellEditable(row, column)) {
				Color fg = UIManager.getColor("Table.focusCellForeground");
				if(fg != null) {
					super.setForeground(fg);
				}
				Color bg = UIManager.getColor("Table.focusCellBackground");
				if(bg != null) {
					super.setBackground(bg);
				}
			}
		} else {
			setBorder(noFocusBorder);
		}
	}

}
