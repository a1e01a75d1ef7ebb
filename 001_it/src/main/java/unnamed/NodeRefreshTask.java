package unnamed;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.tree.TreeNode;

import it.brilevik.gatemarket.gui.ui.table.TableException;

/**
 * Shows a node's row of the view's row model in the table; a node with rows under it first takes the sums
 * of their quantities, amounts and P&L (RowMerger's summed values).
 */
class NodeRefreshTask implements Runnable {
	final PositionTreePanel positionTreePanel;
	final TableDataModel target;
	final Object key;

	NodeRefreshTask(PositionTreePanel positionTreePanel, TableDataModel target, Object key) {
		this.positionTreePanel = positionTreePanel;
		this.target = target;
		this.key = key;
	}

	public void run() {
		RowTreeModel rows = positionTreePanel.lModel;
		TreeNode node = rows.convertKeyToNode(key);
		Map row = rows.getRow(key);
		if (node == null || row == null) {
			return;
		}
		try {
			if (node.getChildCount() > 0) {
				Map sums = new HashMap();
				for (int n = 0; n < node.getChildCount(); n++) {
					Map child = rows.getRow(rows.convertNodeToKey(node.getChildAt(n)));
					if (child == null) {
						continue;
					}
					for (Iterator i = child.entrySet().iterator(); i.hasNext();) {
						Map.Entry entry = (Map.Entry) i.next();
						double value = RowMerger.number(entry.getValue());
						if (isSummed((String) entry.getKey(), rows) && RowMerger.isValidNumber(value)) {
							Double sum = (Double) sums.get(entry.getKey());
							sums.put(entry.getKey(), new Double(value + (sum == null ? 0 : sum.doubleValue())));
						}
					}
				}
				for (Iterator i = sums.entrySet().iterator(); i.hasNext();) {
					Map.Entry entry = (Map.Entry) i.next();
					row.put(entry.getKey(), RowMerger.text(((Double) entry.getValue()).doubleValue()));
				}
				rows.putRow(key, row, false);
			}
			target.updateRowByObject(key, row, false);
		} catch (TableException te) {
			te.printStackTrace();
		}
	}

	private boolean isSummed(String column, RowTreeModel rows) {
		return !column.equals(rows.getKeyColumn()) && !column.equals(rows.getTreeColumnInternalName())
				&& !column.equals(RowMerger.DELTA_MATCHED) && !column.equals(RowMerger.DELTA_UNMATCHED)
				&& !RowMerger.NOT_SUMMED.contains(column) && !positionTreePanel.groupingList.contains(column);
	}
}
