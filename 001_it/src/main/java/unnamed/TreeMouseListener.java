package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTree;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * On a popup trigger over a position view's table, selects the row under the pointer and shows the view's
 * popup menu, its items enabled for that node.
 */
class TreeMouseListener extends MouseAdapter {
	final PositionTreePanel positionTreePanel;
	final JTree tree;

	TreeMouseListener(PositionTreePanel positionTreePanel, JTree tree) {
		this.positionTreePanel = positionTreePanel;
		this.tree = tree;
	}

	public void mousePressed(MouseEvent e) {
		showPopup(e);
	}

	public void mouseReleased(MouseEvent e) {
		showPopup(e);
	}

	private void showPopup(MouseEvent e) {
		if (!e.isPopupTrigger()) {
			return;
		}
		int row = positionTreePanel.getTable().rowAtPoint(e.getPoint());
		TreePath path = row < 0 ? null : tree.getPathForRow(row);
		if (path == null) {
			return;
		}
		tree.setSelectionPath(path);
		positionTreePanel.updateMenuState((TreeNode) path.getLastPathComponent());
		positionTreePanel.popup.show(e.getComponent(), e.getX(), e.getY());
	}
}
