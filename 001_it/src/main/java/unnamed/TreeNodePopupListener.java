package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.tree.TreePath;

/**
 * Selects the tree's node under the pointer on a popup trigger and shows the popup, on any node below the root (the
 * market trader groups dialogs' trees).
 */
class TreeNodePopupListener extends MouseAdapter {

	final JTree tree;
	final JPopupMenu popup;

	TreeNodePopupListener(JTree tree, JPopupMenu popup) {
		this.tree = tree;
		this.popup = popup;
	}

	@Override
	public void mousePressed(MouseEvent e) {
		showPopup(e);
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		showPopup(e);
	}

	private void showPopup(MouseEvent e) {
		TreePath path = tree.getPathForLocation(e.getX(), e.getY());
		if (e.isPopupTrigger() && path != null && path.getPathCount() > 1) {
			tree.setSelectionPath(path);
			popup.show(e.getComponent(), e.getX(), e.getY());
		}
	}
}
