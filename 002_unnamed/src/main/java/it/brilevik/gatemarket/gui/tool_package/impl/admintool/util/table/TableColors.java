/*
 * One shared source of row colours for the admin tool's tree table renderers. Selected rows get
 * the selection colours and all others the default colours from AdminToolConstants. The table, row
 * data, node, expansion and row arguments are accepted but do not change the result.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool.util.table;

import it.brilevik.gatemarket.gui.tool_package.impl.admintool.core.AdminToolConstants;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.jtreetable.TreeRowData;

import java.awt.Color;

import javax.swing.JTable;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

public class TableColors {
    private static TableColors  instance;

    /**
     * Synchronized so two concurrent first calls cannot create two instances; the private
     * constructor makes this the only way to get one.
     */
    public static synchronized TableColors getInstance() {
        if (instance == null) {
            instance = new TableColors();
        }
        return instance;
    }

    private TableColors() {
    }

    public Color getRowBackground(JTable table, TreeRowData rowData, DefaultMutableTreeNode renderer, boolean isSelected, boolean isExpanded, int row) {
        Color rc;
        if (isSelected) {
            rc = AdminToolConstants.SELECTION_BACKGROUND;
        } else {
            rc = AdminToolConstants.background;
        }
        return rc;
    }

    public Color getRowForeground(JTable table, TreeRowData rowData, DefaultMutableTreeNode renderer, boolean isSelected, boolean isExpanded, int row) {
        Color rc;
        if (isSelected) {
            rc = AdminToolConstants.SELECTION_FOREGROUND;
        } else {
            rc = AdminToolConstants.foreground;
        }
        return rc;
    }

    public void styleRenderer(DefaultTreeCellRenderer renderer, JTable table, TreeRowData rowData, DefaultMutableTreeNode treeNode, boolean selected, boolean expanded, int row) {

    }

}
