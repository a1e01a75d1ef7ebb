package unnamed;

import java.util.List;
import java.util.Map;

import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.TableException;

/**
 * Sets a node's row in the table and tells it of each column that changed.
 */
class NodeRowUpdateTask implements Runnable {
	final PositionTreePanel positionTreePanel;
	final TableDataModel target;
	final Object key;
	final Map data;
	final Map updated;

	NodeRowUpdateTask(PositionTreePanel positionTreePanel, TableDataModel target, Object key, Map data, List groupingList, Map updated) {
		this.positionTreePanel = positionTreePanel;
		this.target = target;
		this.key = key;
		this.data = data;
		this.updated = updated;
	}

	public void run() {
		try {
			target.updateRowByObject(key, data, false);
			positionTreePanel.setRowValues((KeyedTableModel) target, key.toString(), updated);
		} catch (TableException te) {
			te.printStackTrace();
		}
	}
}
