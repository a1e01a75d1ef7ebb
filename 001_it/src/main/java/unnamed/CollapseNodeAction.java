package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTree;
import javax.swing.tree.TreePath;

/**
 * Collapses the selected node of a position view's tree and all the nodes under it.
 */
class CollapseNodeAction implements ActionListener {
	final PositionTreePanel positionTreePanel;
	final JTree tree;

	CollapseNodeAction(PositionTreePanel positionTreePanel, JTree tree) {
		this.positionTreePanel = positionTreePanel;
		this.tree = tree;
	}

	public void actionPerformed(ActionEvent e) {
		TreePath path = tree.getSelectionPath();
		if (path != null) {
			positionTreePanel.setPathExpanded(tree, path, false);
		}
	}
}
