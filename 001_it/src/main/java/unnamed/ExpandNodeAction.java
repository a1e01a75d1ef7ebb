package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTree;
import javax.swing.tree.TreePath;

/**
 * Expands the selected node of a position view's tree and all the nodes under it.
 */
class ExpandNodeAction implements ActionListener {
	final PositionTreePanel positionTreePanel;
	final JTree tree;

	ExpandNodeAction(PositionTreePanel positionTreePanel, JTree tree) {
		this.positionTreePanel = positionTreePanel;
		this.tree = tree;
	}

	public void actionPerformed(ActionEvent e) {
		TreePath path = tree.getSelectionPath();
		if (path != null) {
			positionTreePanel.setPathExpanded(tree, path, true);
		}
	}
}
