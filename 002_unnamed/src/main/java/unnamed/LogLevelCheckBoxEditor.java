package unnamed;

import it.brilevik.gatemarket.logger.CustomLogger;
import it.brilevik.gatemarket.logger.AppLogger;

import java.awt.Component;
import java.util.logging.Level;
import java.util.logging.LogRecord;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JTable;

/**
 * Editor for a cell of the table containing the save flag of the logger
 */
class LogLevelCheckBoxEditor extends DefaultCellEditor {
	
	/**
	 * Reference to the last selected logger
	 */
	CustomLogger logger;
	
	/**
	 * Old save value
	 */
	Boolean oldValue;
	
	/**
	 * New save value
	 */
	Boolean newValue;
	
	/*
	 * Reference to the parent object (useful if this class is a inner class)
	 */
	final LogTable logTable;
	
	/**
	 * Constructor
	 * @param logTable Table where the cell is located
	 */
	public LogLevelCheckBoxEditor (LogTable logTable) {
		super(new JCheckBox());
		this.logTable = logTable;
	}
	
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		// Model column 0 holds the CustomLogger object, not its name, so the editor can change the
		// logger directly.
		logger = (CustomLogger)table.getModel().getValueAt(row, 0);
		oldValue = (Boolean)value;
		delegate.setValue(value);
		return editorComponent;
	}
	
	/**
	 * Runs when editing stops. The flag is applied only if it changed, and a SEVERE record is
	 * logged first. One editor serves every row, so the fields describe only the last edited row.
	 */
	public Object getCellEditorValue() {
		newValue = (Boolean)delegate.getCellEditorValue();
		// Make sure to alter the save flag only if necessary
		if(!newValue.equals(oldValue)) {
			AppLogger.log(logger.getName(), new LogRecord(Level.SEVERE, "Setting Log level from " + oldValue + " to " + newValue + "\n"));
			// Now change the save flag
			logger.setPersistent(newValue.booleanValue());
		}
		return super.getCellEditorValue();
	}
		
}
