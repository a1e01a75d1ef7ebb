package unnamed;

import it.brilevik.gatemarket.logger.AppLogger;

import java.awt.Component;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTable;

/**
 * Editor for a cell of the table containing the logger level
 */
class LogLevelComboEditor extends DefaultCellEditor {
	
	/**
	 * Reference to the last selected logger
	 */
	Logger logger;
	
	/**
	 * Old level value
	 */
	String oldValue;
	
	/**
	 * New level value
	 */
	String newValue;
	
	final LogTable logTable;
	
	/**
	 * Constructor
	 * @param logTable Table where the cell is located
	 */
	public LogLevelComboEditor (LogTable logTable) {
		// Every entry in AppConfig.debugValues must be a name that Level.parse accepts, or
		// applying it throws.
		super(new JComboBox(Constants.LOG_LEVELS));
		this.logTable = logTable;
	}
		
	/**
	 * Get an instance of the cell editor component
	 * @param table Table where the cell is displayed
	 * @param value Object to edit
	 * @param isSelected Is the cell selected
	 * @param row Row number
	 * @param column Column number
	 * @return The editor component with the new value set
	 */
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		// Extract the logger from the first column
		logger = (Logger)table.getModel().getValueAt(row, 0);
		// Retrieve the old value for the level
		oldValue = ((String)value);
		// value is the level name from model column 1, and it becomes the combo's preselected
		// entry.
		delegate.setValue(value);
		return editorComponent;
	}
	
	/**
	 * Get the value in the cell editor
	 * @return The value object
	 */
	public Object getCellEditorValue() {
		// Retrieve the level from the combobox
		newValue = (String)delegate.getCellEditorValue();
		// Make sure to alter the level only if necessary
		if(!newValue.equals(oldValue)) {
			// Log this message before changing the level to avoid to discard it
			AppLogger.log(logger.getName(), new LogRecord(Level.SEVERE, "Setting Log level from " + oldValue + " to " + newValue + "\n"));
			// Now change the level 
			logger.setLevel(Level.parse(newValue));
		}
		// The table passes this value to the model, which ignores it because the logger already
		// holds the new level. logger and oldValue belong only to the row edited last.
		return super.getCellEditorValue();
	}
		
}
