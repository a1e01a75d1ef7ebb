/*
 * Copy-only transfer handler that turns a GTable's selected cells into tab-separated text for the
 * clipboard, one line per row. A recursive helper renders a tree node and its descendants the same
 * way, finding each node's row through the tree table's keyed model.
 */
package unnamed;

import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;

import javax.swing.JComponent;
import javax.swing.TransferHandler;
import javax.swing.tree.DefaultMutableTreeNode;

import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.GTable;

class TableTransferHandler4 extends TransferHandler {

	private final TreeGroupingTable treeTable;

	public TableTransferHandler4(TreeGroupingTable treeTable) {
		this.treeTable = treeTable;
	}

	/**
	 * Returns null, meaning nothing to transfer, when the component is not a GTable,
	 * selection is off, or nothing is selected.
	 */
	protected Transferable createTransferable(JComponent c) {
		if (!(c instanceof GTable)) {
			return null;
		}

		GTable table = (GTable) c;
		if (!table.getRowSelectionAllowed() && !table.getColumnSelectionAllowed()) {
			return null;
		}

		int[] rows;
		// With row selection off, every row is copied. In the same way, every column is copied
		// when column selection is off.
		if (!table.getRowSelectionAllowed()) {
			int numRows = table.getRowCount();
			rows = new int[numRows];
			for (int i = 0; i < numRows; i++) {
				rows[i] = i;
			}
		} else {
			rows = table.getSelectedRows();
		}

		int cols[];
		if (!table.getColumnSelectionAllowed()) {
			int numCols = table.getColumnCount();
			cols = new int[numCols];
			for (int i = 0; i < numCols; i++) {
				cols[i] = i;
			}
		} else {
			cols = table.getSelectedColumns();
		}

		if (rows == null || cols == null || rows.length == 0 || cols.length == 0) {
			return null;
		}

		// For rows {0,2} and columns {1,3}, the result is "a\tb\nc\td". Tabs go only between cells
		// and newlines only between rows, with none trailing. Null cells become empty.
		StringBuffer buf = new StringBuffer();
		for (int i = 0; i < rows.length; i++) {
			for (int j = 0; j < cols.length; j++) {
				Object value = table.getValueAt(rows[i], cols[j]);
				buf = buf.append(value == null ? "" : value);
				if (j < cols.length - 1) {
					buf.append('\t');
				}
			}
			if (i < rows.length - 1) {
				buf.append('\n');
			}
		}
		return new StringSelection(buf.toString());
	}

	/**
	 * Returns the text of one node's row followed by the text of all its descendants, depth first.
	 */
	private String rowText(DefaultMutableTreeNode dx) {
		StringBuffer buf = new StringBuffer();
		Object key = dx.getUserObject();
		KeyedTableModel model = (KeyedTableModel) treeTable.getModel();
		// The node's user object is the row key. That row is then read in view column order, with
		// each column converted to its model index.
		int viewRow = model.getRowByKey(key);
		for (int i=0; i<treeTable.getColumnCount(); i++) {
			Object value = model.getValueAt(viewRow, treeTable.convertColumnIndexToModel(i));
			buf = buf.append(value == null ? "" : value);
			if (i < treeTable.getColumnCount() - 1) {
				buf.append('\t');
			}
		}
		// Unlike createTransferable, every node's line ends with a newline, so child lines can be
		// appended directly.
		buf.append('\n');
		for (int i=0; i<dx.getChildCount(); i++) {
			buf.append(rowText((DefaultMutableTreeNode) dx.getChildAt(i)));
		}
		return buf.toString();
	}

	/**
	 * Only copy is advertised, so a drag from this component never moves rows.
	 */
	public int getSourceActions(JComponent c) {
		return COPY;
	}
}
