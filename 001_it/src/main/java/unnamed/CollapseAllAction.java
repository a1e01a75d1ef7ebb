package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTree;

/**
 * Collapses every node of a position view's tree.
 */
class CollapseAllAction implements ActionListener {
	final PositionTreePanel positionTreePanel;
	final JTree tree;

	CollapseAllAction(PositionTreePanel positionTreePanel, JTree tree) {
		this.positionTreePanel = positionTreePanel;
		this.tree = tree;
	}

	public void actionPerformed(ActionEvent e) {
		positionTreePanel.collapseAll(tree);
	}
}
