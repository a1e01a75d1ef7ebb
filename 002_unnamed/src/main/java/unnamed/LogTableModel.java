package unnamed;

import it.brilevik.gatemarket.logger.CustomLogger;
import it.brilevik.gatemarket.logger.AppLogger;
import it.brilevik.gatemarket.logger.LogListener;

import javax.swing.table.AbstractTableModel;

/**
 * Model for the log table of the log frame manager
 */
public class LogTableModel extends AbstractTableModel implements LogListener {
	
	/**
	 * Save is the last column so that it can be hidden just by lowering the column count.
	 */
	private String[] columnNames = {"Log", "Level", "Save"};

	private boolean showSaveColumn;
	
	public LogTableModel(boolean showSaveColumn) {
		// Register as a LogListener
		AppLogger.addListener(this);
		this.showSaveColumn = showSaveColumn;
	}
	
	public int getRowCount() {
		return AppLogger.getLoggerCount();
	}
	
	public int getColumnCount() {
		// With the save flag shown there are 3 columns, and without it 3 - 1 = 2.
		return columnNames.length - (showSaveColumn ? 0 : 1);
	}
	
	public String getColumnName(int col){
		return columnNames[col];
	}
	
	public Class getColumnClass(int col){
		return String.class;
	}
	
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		// Level and Save open editors while the logger column stays read-only. Out-of-range
		// columns are caught in getValueAt.
		return (columnIndex == 1 || columnIndex == 2);
	}
	
	public Object getValueAt(int row, int col) {
		
		// A cell outside the current row or column count returns null instead of throwing.
		if(row < getRowCount() && col < getColumnCount()){
			
			// Each call looks the logger up by its position in LogData2, so rows follow LogData2's
			// order.
			CustomLogger logger = (CustomLogger) AppLogger.getLogger(AppLogger.getLoggedName(row));

			if(col == 0) {
				// Logger
				return logger;
			} else if(col == 1) {
				// Level (a logger with none of its own logs at its parent's: show that one)
				java.util.logging.Logger withLevel = logger;
				while (withLevel.getLevel() == null) withLevel = withLevel.getParent();
				return withLevel.getLevel().getName();
			} else if(col == 2) {
				// Save
				return logger.isPersistent();
			} else {
				return null;
			}
		} else {
			return null;
		}
	}
	
	/**
	 * The cell editors apply each change to the logger themselves, so the model keeps no copy.
	 */
	public void setValueAt(Object value, int row, int col) {
		// Do nothing
	}
	
	//**************************************************************************
	// Methods for the LogListener
	//**************************************************************************
	
	/**
	 * Called when a new logger is registered
	 */
	public void onLoggerRegistered() {
		// Create a new row at the end of the table
		int nrow = getRowCount();

		// Without a Save column the flag cannot be set from the table, so each new logger, taken
		// as the last one (nrow-1), is forced non-persistent.
		if(!showSaveColumn) {
			((CustomLogger) AppLogger.getLogger(AppLogger.getLoggedName(nrow-1))).setPersistent(false);
		}
		
		fireTableRowsInserted(nrow-1, nrow-1);
	}
	
	/**
	 * Called when a logger's property has been modified
	 */
	public void onLoggerConfigured(int idx) {
		// A reconfigured logger also has its save flag cleared while the column is hidden.
		if(!showSaveColumn) {
			((CustomLogger) AppLogger.getLogger(AppLogger.getLoggedName(idx))).setPersistent(false);
		}
		fireTableRowsUpdated(idx, idx);
	}
	//**************************************************************************

	public void dispose() {
		// Call this when the table is dropped, or the model keeps receiving LogData2 events.
		AppLogger.removeListener(this);
	}
}
