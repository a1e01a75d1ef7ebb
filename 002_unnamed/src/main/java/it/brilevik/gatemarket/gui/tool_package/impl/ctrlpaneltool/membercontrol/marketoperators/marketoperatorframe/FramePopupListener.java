/*
 * Shows the frame's activate and deactivate popup when a mouse event is the platform's popup
 * trigger. Press, release and click are all checked because the trigger comes on different events
 * per platform. The clicked row is selected in the table and the tree first, so the frame's menu
 * actions find that node through the tree selection path. The frame's tree shares its selection
 * model with the panel's tree, so this selection also shows in the panel.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.ctrlpaneltool.membercontrol.marketoperators.marketoperatorframe;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.tree.DefaultMutableTreeNode;

import it.brilevik.gatemarket.gui.tool_package.impl.ctrlpaneltool.CtrlPanelConstants;

class FramePopupListener extends MouseAdapter
{
    final MarketOperatorFrame frame;

    FramePopupListener(MarketOperatorFrame operatorFrame)
    {
        super();
        frame = operatorFrame;
    }

    @Override
    public void mousePressed(MouseEvent mouseEvent)
    {
        if (mouseEvent.isPopupTrigger()) {
            showPopupMenu(mouseEvent);
        }
    }

    @Override
    public void mouseReleased(MouseEvent mouseEvent)
    {
        if (mouseEvent.isPopupTrigger()) {
            showPopupMenu(mouseEvent);
        }
    }

    @Override
    public void mouseClicked(MouseEvent mouseEvent)
    {
        if (mouseEvent.isPopupTrigger()) {
            showPopupMenu(mouseEvent);
        }
    }

    /**
     * Returns without a menu if the point misses every row, or if the operator-label lookup throws
     * or gives -1. It also returns if that row's operator cell holds a value. The new selection
     * path is printed to standard output.
     */
    private void showPopupMenu(MouseEvent mouseEvent)
    {
        int row = frame.treeTable.rowAtPoint(mouseEvent.getPoint());
        if (row < 0)
            return;
        frame.treeTable.setRowSelectionInterval(row, row);
        frame.treeTable.getTree().setSelectionRow(row);
        System.out.println(frame.treeTable.getTree().getSelectionPath());
        DefaultMutableTreeNode node = frame.treeTableModel.getNodeAtRow(row);
        int operatorLabelColumn = -1;
        try {
            operatorLabelColumn = frame.treeTableModel.getColumnNameIndex(CtrlPanelConstants.operatorLabel);
        } catch (Exception ex) {
            return;
        }
        if (operatorLabelColumn == -1) {
            return;
        }
        // the menu is offered only on rows without an operator value
        String operatorLabelValue = (String) frame.treeTableModel.getNodeValue(node, operatorLabelColumn);
        if (operatorLabelValue != null)  {
            return;
        }
        frame.popUPMenu.show(frame.treeTable, mouseEvent.getX(), mouseEvent.getY());
    }
}
