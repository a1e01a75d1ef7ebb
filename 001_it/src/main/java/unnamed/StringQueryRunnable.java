/*
 * A Runnable that, when run, asks a TableDataModel to update the row for its String key with the
 * stored parameters, passing false; TableException is printed, not rethrown.
 */
package unnamed;

import java.util.Map;

import it.brilevik.gatemarket.gui.ui.table.TableException;

class StringQueryRunnable implements Runnable {
	final TableDataModel target;
	final String key;
	final Map params;
	final PositionTreePanel positionTreePanel;

	StringQueryRunnable(PositionTreePanel positionTreePanel, TableDataModel target, String key, Map params) {
		this.positionTreePanel = positionTreePanel;
		this.target = target;
		this.key = key;
		this.params = params;
	}

	public void run() {
		try {
			target.updateRowByKey(key, params, false);
		} catch (TableException te) {
			te.printStackTrace();
		}
	}
}
