/*
 * Table cell editor that picks a log level from a combo box and applies it straight to the
 * java.util.logging Logger held in column 0 of the edited row, logging each change at SEVERE
 * through AppLogger.
 */
package unnamed;

import java.awt.Component;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTable;

import it.brilevik.gatemarket.logger.AppLogger;

class LogLevelCellEditor extends DefaultCellEditor{

	
	Logger logger;
	String oldValue;
	String newValue;
	
	
	public LogLevelCellEditor () {
		super (new JComboBox(Constants.LOG_LEVELS) );
	}
	
	public Component getTableCellEditorComponent(JTable table,
            Object value,
            boolean isSelected,
            int row,
            int column) {
		
		// The logger and old value are kept for getCellEditorValue, which relies on this call
		// having run first.
		logger = (Logger) table.getModel().getValueAt(row, 0);
		oldValue = (String) value;
		delegate.setValue(value);
		return editorComponent;
	}
	
	public Object getCellEditorValue() {
		newValue = (String) delegate.getCellEditorValue();
		// A changed value is applied on every call; Level.parse throws IllegalArgumentException
		// for a name it does not know.
		if ( !newValue.equals(oldValue) ) {
			AppLogger.log(logger.getName(), new LogRecord(Level.SEVERE,"Setting Log level from "+oldValue +" to "+newValue+'\n'));
			logger.setLevel(Level.parse(newValue));
		}
		return super.getCellEditorValue();
	}
	
}
