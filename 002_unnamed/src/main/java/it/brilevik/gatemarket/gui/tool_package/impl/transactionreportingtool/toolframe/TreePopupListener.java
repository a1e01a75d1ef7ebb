/*
 * A mouse listener on the frame's tree. A left double-click release registers the task listener. A
 * popup trigger shows the tree popup for the node under the cursor, and it is checked on press,
 * release and click because platforms raise it on different events.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.toolframe;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

class TreePopupListener extends MouseAdapter {

	final AbstractReportingToolFrame frame;

	TreePopupListener(AbstractReportingToolFrame frame) {
		
		this.frame = frame;
	}

	@Override
	public void mouseReleased(MouseEvent me) {

		// The double-click check comes first, so a single release never does both.
		if (SwingUtilities.isLeftMouseButton(me) && me.getClickCount() == 2)
			frame.registerTaskListener();
		else if (me.isPopupTrigger())
			showPopup(me);
	}

	@Override
	public void mouseClicked(MouseEvent me) {
		if (me.isPopupTrigger())
			showPopup(me);
	}

	@Override
	public void mousePressed(MouseEvent me) {

		if (me.isPopupTrigger())
			showPopup(me);
	}

	/**
	 * Selects the node under the cursor first, so popup actions apply to it. Nothing shows over
	 * blank space or on the root.
	 */
	private void showPopup(MouseEvent e) {

		TreePath tp = frame.tree.getPathForLocation(e.getX(), e.getY());
		if (tp == null)
			return;

		frame.tree.setSelectionPath(tp);
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) frame.tree
				.getLastSelectedPathComponent();
		if (node == null)
			return;

		if (node.equals(frame.root))
			return;

		frame.treePopup.show(e.getComponent(), e.getX(), e.getY());
	}
}
