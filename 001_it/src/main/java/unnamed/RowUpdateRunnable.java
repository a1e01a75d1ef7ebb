package unnamed;

import java.util.List;
import java.util.Map;

import it.brilevik.gatemarket.gui.ui.table.TableException;

/**
 * Sets a position row, under the node of its parent key, in the view's row model and in the table.
 */
class RowUpdateRunnable implements Runnable {
	final PositionTreePanel positionTreePanel;
	final TableDataModel target;
	final Map data;
	final String key;

	RowUpdateRunnable(PositionTreePanel positionTreePanel, TableDataModel target, Map data, Object parentKey, String key, List groupingList) {
		this.positionTreePanel = positionTreePanel;
		this.target = target;
		this.data = data;
		this.key = key;
	}

	public void run() {
		try {
			positionTreePanel.lModel.putRow(key, data, false);
			target.updateRowByKey(key, data, false);
		} catch (TableException te) {
			throw new IllegalStateException(te);
		}
	}
}
