package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTree;

/**
 * Expands every node of a position view's tree.
 */
class ExpandAllAction implements ActionListener {
	final PositionTreePanel positionTreePanel;
	final JTree tree;

	ExpandAllAction(PositionTreePanel positionTreePanel, JTree tree) {
		this.positionTreePanel = positionTreePanel;
		this.tree = tree;
	}

	public void actionPerformed(ActionEvent e) {
		positionTreePanel.expandAll(tree);
	}
}
