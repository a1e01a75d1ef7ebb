package unnamed;

import java.util.Map;
import java.util.Properties;

import it.brilevik.gatemarket.gui.ui.table.TableException;

/**
 * Adds the row when its order id is absent, and updates it otherwise.
 */
class HistoryRowUpdater implements Runnable {
	final String key;
	final Properties props;
	final HistoryFrame owner;

	HistoryRowUpdater(HistoryFrame source, String orderId, Properties p) {
		super();
		owner = source;
		key = orderId;
		props = p;
	}

	@Override
	public void run() {
		// prendo la riga
		Map r = owner.historyModelTable.getRow(key);

		try {
			if (r == null) {
				owner.historyModelTable.addRow(props);
			} else {
				owner.historyModelTable.update(key, props);
			}
		} catch (TableException ex) {
			ex.printStackTrace();
			return;
		}

		// Runs only if the table accepted the change. r is the row fetched before the change, or null for a new
		// one.
		owner.rowUpdated(key, r, props);

	}
}
