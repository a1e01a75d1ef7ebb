/*
 * Table model with one row per logger registered with AppLogger, showing the logger, its level
 * name and its save flag. It registers itself as a log listener when built and stays registered
 * until dispose is called. New loggers are announced on the event thread through
 * LogRowInsertRunnable. While the Save column is hidden, every new or changed logger has saving
 * switched off.
 */
package unnamed;

import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.logger.AppLogger;
import it.brilevik.gatemarket.logger.CustomLogger;
import it.brilevik.gatemarket.logger.LogListener;

import javax.swing.table.AbstractTableModel;

public class LogTableModel extends AbstractTableModel implements LogListener {

	private String columnNames[] = {
		"Log",
		"Level",
		"Save"
	};
	boolean showSaveColumn;

	public LogTableModel(boolean withSaveColumn) {
		super();
		AppLogger.addListener(this);
		showSaveColumn = withSaveColumn;
	}

	public int getRowCount() {
		return AppLogger.getLoggerCount();
	}

	public int getColumnCount() {
		// 3 columns, or 2 when the Save column is hidden.
		return columnNames.length - (showSaveColumn ? 0 : 1);
	}

	public String getColumnName(int columnIndex) {
		return columnNames[columnIndex];
	}

	// Scrive il nome della classe delle colonne
	public Class getColumnClass(int columnIndex) {
		return String.class;
	}

	public boolean isCellEditable(int rowIndex, int columnIndex) {
		if (columnIndex == 1) return true; //Livello
		if (columnIndex == 2) return true; //Save
		return false;
	}

	public Object getValueAt(int rowIndex, int columnIndex) {
		// Out-of-range indexes return null instead of throwing; rows map to loggers through
		// AppLogger's name order.
		if (rowIndex < getRowCount() && columnIndex < getColumnCount()) {
			CustomLogger l = (CustomLogger) AppLogger.getLogger(AppLogger.getLoggerName(rowIndex));
			if (columnIndex == 0) return l;
			if (columnIndex == 1) return l.getLevel().getName();
			// Autoboxed to a Boolean.
			if (columnIndex == 2) return l.isSaveEnabled();
			return null;
		}
		return null;
	}

	// edited values are ignored
	public void setValueAt(Object value, int row, int col) {
	}

	@Override
	public void onLogsChanged() {
		// Deferred to the event thread, where the insert is fired for the last row.
		GuiConstants.runOnEdt(new LogRowInsertRunnable(this));
	}

	@Override
	public void onLogRowChanged(int row) {
		// se non c'è la colonna segna sempre SALVA = false
		if (!showSaveColumn) {
			CustomLogger mylog = (CustomLogger) AppLogger.getLogger(AppLogger.getLoggerName(row));
			mylog.setSaveEnabled(false);
		}
		// Fired after the save flag is cleared, so the repainted row already shows the new value.
		fireTableRowsUpdated(row, row);
	}

	public void dispose() {
		AppLogger.removeListener(this);
	}

}
