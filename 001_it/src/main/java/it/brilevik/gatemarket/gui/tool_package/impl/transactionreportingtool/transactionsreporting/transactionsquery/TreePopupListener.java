package it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.transactionsreporting.transactionsquery;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * The member tree of the historical transactions window: a double click opens the member, the
 * right button its menu (Load Member).
 */
class TreePopupListener extends MouseAdapter {
    private final TransactionsQueryFrame frame;

    TreePopupListener(TransactionsQueryFrame frame) {
        this.frame = frame;
    }

    @Override
    public void mouseReleased(MouseEvent event) {
        if (SwingUtilities.isLeftMouseButton(event) && event.getClickCount() == 2) {
            frame.queueFrameRefresh();
        } else if (event.isPopupTrigger()) {
            showPopup(event);
        }
    }

    @Override
    public void mousePressed(MouseEvent event) {
        if (event.isPopupTrigger()) {
            showPopup(event);
        }
    }

    private void showPopup(MouseEvent event) {
        TreePath path = frame.tree.getPathForLocation(event.getX(), event.getY());
        if (path == null) {
            return;
        }
        frame.tree.setSelectionPath(path);
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) path.getLastPathComponent();
        if (!node.equals(frame.root)) {
            frame.treePopup.show(event.getComponent(), event.getX(), event.getY());
        }
    }
}
