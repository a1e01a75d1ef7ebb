package unnamed;

import it.brilevik.gatemarket.logger.AppLogger;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renderer for the logger name and level cells of the table
 */
class LogTableCellRenderer extends DefaultTableCellRenderer {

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
	 * Reference to the parent object (useful if this class is a inner class)
	 */
	final LogTable logTable;
	
	public LogTableCellRenderer(LogTable logTable) {
		super();
		this.logTable = logTable;
	}
	
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		
		// Set text
		// Convert to model coordinates
		int convertedColumn = table.convertColumnIndexToModel(column);
		// Column 0 shows the name from LogData2 by row index instead of the logger's own text. Any
		// other column keeps the text from the previous call, since only columns 0 and 1 use this
		// renderer.
		if(convertedColumn == 0) {
			// Show the name of the logger in the first column
			renderedText = AppLogger.getLoggedName(row);
		} else if(convertedColumn == 1) {
			// Show the level in the second column
			renderedText = ((String)value);
		}
		
		// The superclass sets the text, font and focus border, and the colours chosen below then
		// replace its own.
		super.getTableCellRendererComponent(table, renderedText, isSelected, hasFocus, row, column);
		
		// Set background color
		if(isSelected) {
			setForeground(selForeground);
			setBackground(selBackground);
		} else {
			setForeground(foreground);
			// Rows alternate colour: even indexes get evenBackground and odd ones get
			// oddBackground.
			if(row%2 == 0) {
				setBackground(evenBackground);
			} else {
				setBackground(oddBackground);
			}
		}
				
		// Return the object
		return this;
		
   	}

}
