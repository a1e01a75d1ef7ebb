package it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.toolframe;

import it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.TransactionReportingConfig;
import it.brilevik.gatemarket.gui.util.laf.CustomTreeCellRenderer;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeCellRenderer;

/**
 * Singleton renderer: the root gets its own icon and other rows alternate icons by row parity.
 */
public class TransactionReportingTreeRenderer extends CustomTreeCellRenderer {

    private static TreeCellRenderer instance;

    /*
     * Retrieve the instance
     */
    public static synchronized TreeCellRenderer getInstance() {
        // Lazily created under the class lock so concurrent callers share a single instance.
        if (instance == null)
            instance = new TransactionReportingTreeRenderer();
        return instance;
    }

    /*
     * Custom icons
     */
    @Override
    public Component getTreeCellRendererComponent(JTree tree, Object node, boolean selected, boolean expanded, boolean leaf, int row,
            boolean focused) {
        // Figure out the icon to use
        boolean isRoot = ((DefaultMutableTreeNode) node).isRoot();

        ImageIcon icon;
        if (isRoot) {
            icon = TransactionReportingConfig.rootIcon;

            // All three icon slots are set each call because the shared renderer keeps state
            // between cells; row 0 gets memberIcon unless it is the root.
            setLeafIcon(icon);
            setClosedIcon(icon);
            setOpenIcon(icon);
        } else {
            // Alternate the icon on even and odd rows
            icon = (row % 2) == 0 ? TransactionReportingConfig.memberIcon
                    : TransactionReportingConfig.memberIcon2;

            setLeafIcon(icon);
            setClosedIcon(icon);
            setOpenIcon(icon);
        }
        return super.getTreeCellRendererComponent(tree, node, selected, expanded, leaf, row, focused);
    }

}
