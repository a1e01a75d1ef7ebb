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
	final KeyedTableModel tableModel;
	final Object rowKey;
	final Map rowData;
	final List groupingList;
	final Map updated;

	NodeRowUpdateTask(PositionTreePanel positionTreePanel, TableDataModel target, Object key, Map data, List groupingList, Map updated) {
		this.positionTreePanel = positionTreePanel;
		this.target = target;
		this.tableModel = (KeyedTableModel) target;
		this.rowKey = key;
		this.rowData = data;
		this.groupingList = groupingList;
		this.updated = updated;
	}

	public void run() {
		try {
			target.updateRowByObject(rowKey, rowData, false);
			positionTreePanel.setRowValues(tableModel, rowKey.toString(), updated);
		} catch (TableException te) {
			te.printStackTrace();
		}
	}
}
