/*
 * Shows the panel's activate and deactivate popup when a mouse event is the platform's popup
 * trigger. Press, release and click are all checked because platforms raise the trigger on
 * different events. The clicked row is selected in both the table and the tree first, so the menu
 * actions resolve that row's node from the tree selection path.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.ctrlpaneltool.membercontrol.marketoperators;

import it.brilevik.gatemarket.gui.tool_package.impl.ctrlpaneltool.CtrlPanelConstants;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.tree.DefaultMutableTreeNode;

class OperatorsPopupListener extends MouseAdapter {
    final MarketOperatorsPanel panel;

    OperatorsPopupListener(MarketOperatorsPanel o) {
        super();
        panel = o;
    }

    @Override
    public void mousePressed(MouseEvent e) {
        if (e.isPopupTrigger())
            showPopupMenu(e);
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        if (e.isPopupTrigger())
            showPopupMenu(e);
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        if (e.isPopupTrigger())
            showPopupMenu(e);
    }

    /**
     * Returns without a menu if the point misses every row (rowAtPoint gives -1) or the
     * operator-label column cannot be found. It also returns if that row's operator cell holds a
     * value.
     */
    private void showPopupMenu(MouseEvent e) {
        int r = panel.treeTable.rowAtPoint(e.getPoint());
        if (r < 0)
            return;
        panel.treeTable.setRowSelectionInterval(r, r);
        panel.treeTable.getTree().setSelectionRow(r);
        DefaultMutableTreeNode node = panel.treeTableModel.getNodeAtRow(r);
        int operatorLabelColumn = -1;
        // A failed column lookup is treated the same as a missing column: no menu is shown.
        try {
            operatorLabelColumn = panel.treeTableModel.getColumnNameIndex(CtrlPanelConstants.operatorLabel);
        } catch (Exception ex) {
            return;
        }
        if (operatorLabelColumn == -1) {
            return;
        }
        // the menu is offered only on rows without an operator value
        String operatorLabelValue = (String) panel.treeTableModel.getNodeValue(node, operatorLabelColumn);
        if (operatorLabelValue != null) {
            return;
        }
        panel.popUPMenu.show(panel.treeTable, e.getX(), e.getY());
    }
}
