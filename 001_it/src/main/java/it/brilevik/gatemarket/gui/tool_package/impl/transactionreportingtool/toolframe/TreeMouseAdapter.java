package it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.toolframe;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * A left double-click reloads the member; otherwise a popup opens over tree nodes other than the
 * root.
 */
class TreeMouseAdapter extends MouseAdapter {
    private final AbstractReportingToolFrame frame;

    TreeMouseAdapter(AbstractReportingToolFrame frame) {
        this.frame = frame;
    }

    @Override
    public void mouseReleased(MouseEvent event) {
        // We're interest only in left mouse button and double
        // clicked events
        if (SwingUtilities.isLeftMouseButton(event) && event.getClickCount() == 2) {
            // Call the reload
            this.frame.queueFrameRefresh();
            return;
        }

        // Show popup
        if (event.isPopupTrigger())
            showPopup(event);
    }

    @Override
    public void mouseClicked(MouseEvent event) {
        // Show popup
        if (event.isPopupTrigger())
            showPopup(event);
    }

    @Override
    public void mousePressed(MouseEvent event) {
        // Show popup
        if (event.isPopupTrigger())
            showPopup(event);
    }

    private void showPopup(MouseEvent event) {
        // Select the selected node
        // Get the location
        TreePath treePath = frame.tree.getPathForLocation(event.getX(), event.getY());

        // Select the interested member if tree path is not null
        if (treePath != null) {
            // Select the current member
            frame.tree.setSelectionPath(treePath);

            // Show popup
            DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) frame.tree.getLastSelectedPathComponent();
            // No popup is shown for the root node.
            if (selectedNode == null || selectedNode.equals(frame.root))
                return;

            // Show the popup
            // at the event
            // location
            frame.treePopup.show(event.getComponent(), event.getX(), event.getY());
        }
    }
}
