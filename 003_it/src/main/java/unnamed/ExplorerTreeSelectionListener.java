/*
 * Swaps the right side of a split pane as the tree selection changes. A non-root leaf's user
 * object is taken as a desk name, its model from the owner's table manager is put into the shared
 * table, and the table's scroll pane becomes the right component. Any other node, or no selection,
 * shows a 15-pixel strut instead. Each branch reads the divider location first and sets it back
 * afterwards, so replacing the right component keeps the divider where the user left it.
 */
package unnamed;

import javax.swing.Box;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

// this TreeSelectionListener updates the RightComponent of the SplitPane
// displaying the refTableModel

class ExplorerTreeSelectionListener implements TreeSelectionListener {

	private JTable table;
	private JSplitPane splitPane;
	protected JScrollPane scrollPane;
	final DeskManager owner;

	// constructor need the SplitPane and the Table
	public ExplorerTreeSelectionListener(DeskManager owner, JSplitPane splitPane, JTable table) {
		this.owner = owner;
		this.splitPane = splitPane;
		this.table = table;
		// One scroll pane wraps the table for the listener's lifetime and is re-added on each leaf
		// selection.
		scrollPane = new JScrollPane(table);
	}

	public void valueChanged(TreeSelectionEvent e) {

		// look if a node is currently selected
		TreePath path = e.getNewLeadSelectionPath();
		if (path != null) {
			// look if the selected node is a leaf
			DefaultMutableTreeNode node = null;
			node = (DefaultMutableTreeNode) path.getLastPathComponent();
			if (node != null && node.isLeaf() && !node.isRoot()) {
				// The cast requires String user objects on leaves.
				String deskName = (String) node.getUserObject();
				TableModel model = owner.explorerTableModel.selectModel(deskName);
				// A desk with no model yet gets an empty DefaultTableModel, since JTable rejects a
				// null model.
				table.setModel(model != null ? model : new DefaultTableModel());
				int position = splitPane.getDividerLocation();
				splitPane.setRightComponent(scrollPane);
				splitPane.setDividerLocation(position);
			} else {
				int position = splitPane.getDividerLocation();
				// Non-leaf nodes and the root clear the table area rather than showing the
				// previous desk.
				splitPane.setRightComponent(Box.createHorizontalStrut(15));
				splitPane.setDividerLocation(position);
			}
		} else {
			int position = splitPane.getDividerLocation();
			splitPane.setRightComponent(Box.createHorizontalStrut(15));
			splitPane.setDividerLocation(position);
		}
	}
}
