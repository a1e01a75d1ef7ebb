package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.tree.TreeNode;

import it.brilevik.gatemarket.gui.ui.table.ColumnInfo;
import it.brilevik.gatemarket.gui.ui.table.TableException;

/**
 * The rows of a position view as a tree: a node for each value of each grouping field, under the node of
 * the values before it. A node's key is its parent's key and its own value; a row set under a key whose
 * parent nodes are missing gets them first (each with its key and tree value, filled as its totals come).
 */
public class RowTreeModel extends TreeTableModel implements TableDataModel {

	/** Joins a parent key and a node value; no value holds it. */
	private static final char SEPARATOR = '\u001f';

	private final PositionTreePanel view;

	private final String defaultNodeValue;

	private final boolean showEmptyNode;

	public RowTreeModel(PositionTreePanel view, String keyName, String treeColumn, String defaultNodeValue, boolean showEmptyNode) {
		super(keyName, treeColumn);
		this.view = view;
		this.defaultNodeValue = defaultNodeValue;
		this.showEmptyNode = showEmptyNode;
	}

	/** Takes column descriptors (ColumnInfo, by key) as well as column names. */
	@Override
	public void addColumns(List columns) {
		List names = new ArrayList();
		for (Iterator i = columns.iterator(); i.hasNext();) {
			Object column = i.next();
			names.add(column instanceof ColumnInfo ? ((ColumnInfo) column).getKey() : column);
		}
		super.addColumns(names);
	}

	/** A node's shown value: an empty one is the default node value when empty nodes are shown. */
	public String toTreeValue(String value) {
		if (value == null || value.length() == 0) {
			return showEmptyNode ? defaultNodeValue : "";
		}
		return value;
	}

	public String buildNodeKey(Object parentKey, String value) {
		return parentKey == null ? value : parentKey.toString() + SEPARATOR + value;
	}

	/** The key of the node above a record's row: its values of every grouping field but the last; null at the top. */
	public Object buildRowKey(Map data, List groupingList) {
		String key = null;
		for (int i = 0; i < groupingList.size() - 1; i++) {
			key = buildNodeKey(key, toTreeValue((String) data.get(groupingList.get(i))));
		}
		return key;
	}

	public Object convertNodeToKey(TreeNode node) {
		return getNodeValue(node);
	}

	public TreeNode convertKeyToNode(Object key) {
		return nodeForKey(key);
	}

	public void putRow(Object key, Map values, boolean replace) throws TableException {
		setRow(key, values, replace);
	}

	@Override
	public void updateRowByKey(String key, Map values, boolean replace) throws TableException {
		setRow(key, values, replace);
	}

	@Override
	public void updateRowByObject(Object key, Map values, boolean replace) throws TableException {
		setRow(key, values, replace);
	}

	@Override
	public void updateCell(String key, String column) {
		int col = getColIndex(column);
		if (col != -1 && getRowByKey(key) != -1) {
			fireTableCellUpdated(key, col, getValueAt(key, column), event);
		}
	}

	/** Updates the row of the key (all its values when replace), or adds it under its parent node. */
	private void setRow(Object key, Map values, boolean replace) throws TableException {
		Map row = new HashMap(values);
		row.put(getKeyColumn(), key);
		if (getRowByKey(key) != -1) {
			if (replace) {
				overwrite(key, row);
			} else {
				update(key, row);
			}
			return;
		}
		String text = key.toString();
		int cut = text.lastIndexOf(SEPARATOR);
		String parentKey = cut < 0 ? null : text.substring(0, cut);
		if (parentKey != null && getRowByKey(parentKey) == -1) {
			Map parent = new HashMap();
			int depth = parentKey.split(String.valueOf(SEPARATOR), -1).length;
			for (int i = 0; i < depth && i < view.groupingList.size(); i++) {
				parent.put(view.groupingList.get(i), row.get(view.groupingList.get(i)));
			}
			setRow(parentKey, parent, false);
		}
		if (!row.containsKey(getTreeColumnInternalName())) {
			row.put(getTreeColumnInternalName(), text.substring(cut + 1));
		}
		loadFromParent(row, parentKey);
	}
}
