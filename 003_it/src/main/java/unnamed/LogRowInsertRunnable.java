package unnamed;

import it.brilevik.gatemarket.logger.AppLogger;
import it.brilevik.gatemarket.logger.CustomLogger;

class LogRowInsertRunnable implements Runnable {

	final LogTableModel model;

	LogRowInsertRunnable(LogTableModel model) {
		this.model = model;
	}

	/**
	 * Assumes the logger just added is the last one, at row count minus one.
	 */
	public void run() {
		int row = model.getRowCount();
		// Without a Save column, saving is turned off for the new logger.
		if (!model.showSaveColumn) {
			CustomLogger mylog = null;
			mylog = (CustomLogger) AppLogger.getLogger(AppLogger.getLoggerName(row - 1));
			// Su tutte le nuove righe se non esiste la colonna setto a false
			mylog.setSaveEnabled(false);
		}
		// The insert is fired at index row minus one, the new logger's row.
		model.fireTableRowsInserted(row - 1, row - 1);
	}
}
