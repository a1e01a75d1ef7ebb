package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTree;
import javax.swing.tree.TreePath;

/**
 * Asks to close the position of the selected row of a position view.
 */
class ClosePositionAction implements ActionListener {
	final PositionTreePanel positionTreePanel;
	final JTree tree;

	ClosePositionAction(PositionTreePanel positionTreePanel, JTree tree) {
		this.positionTreePanel = positionTreePanel;
		this.tree = tree;
	}

	public void actionPerformed(ActionEvent e) {
		TreePath path = tree.getSelectionPath();
		if (path != null) {
			positionTreePanel.closePosition(path);
		}
	}
}
