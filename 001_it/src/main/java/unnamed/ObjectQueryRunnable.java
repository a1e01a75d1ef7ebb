/*
 * A Runnable that, when run, asks a TableDataModel to update the row for an Object key with the
 * stored parameters, passing false; a TableException is only printed.
 */
package unnamed;

import java.util.Map;

import it.brilevik.gatemarket.gui.ui.table.TableException;

class ObjectQueryRunnable implements Runnable {
	final TableDataModel target;
	final Object key;
	final Map params;
	final PositionTreePanel positionTreePanel;

	ObjectQueryRunnable(PositionTreePanel positionTreePanel, TableDataModel target, Object key, Map params) {
		this.positionTreePanel = positionTreePanel;
		this.target = target;
		this.key = key;
		this.params = params;
	}

	public void run() {
		try {
			target.updateRowByObject(key, params, false);
		} catch (TableException te) {
			te.printStackTrace();
		}
	}
}
