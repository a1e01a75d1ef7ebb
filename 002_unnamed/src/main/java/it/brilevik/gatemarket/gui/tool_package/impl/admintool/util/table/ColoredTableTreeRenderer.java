/*
 * Takes the tree column's colours and styling from the shared TableColors instance, so tree cells
 * use the same selection and default colours as the other admin tool cells. Each hook passes its
 * arguments through unchanged. The colours returned depend only on whether the row is selected.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool.util.table;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.jtreetable.TableTreeRenderer;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.jtreetable.TreeRowData;

import java.awt.Color;

import javax.swing.JTable;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeModel;

public class ColoredTableTreeRenderer extends TableTreeRenderer {

    /**
     * Every renderer shares this one object, since getInstance always returns the same
     * TableColors.
     */
    protected TableColors tableRenderer = TableColors.getInstance();


    public ColoredTableTreeRenderer(TreeModel treeModel) {
        super(treeModel);
    }


    @Override
    protected void decorateRenderer(DefaultTreeCellRenderer renderer, JTable table, TreeRowData rowData, DefaultMutableTreeNode treeNode, boolean selected, boolean expanded, int row) {
        this.tableRenderer.styleRenderer(renderer, table, rowData, treeNode, selected, expanded, row);
    }


    @Override
    protected Color backgroundColorFor(JTable table, TreeRowData rowData, DefaultMutableTreeNode renderer, boolean isSelected, boolean isExpanded, int row) {
        return tableRenderer.getRowBackground(table, rowData, renderer, isSelected, isExpanded, row);
    }

    @Override
    protected Color foregroundColorFor(JTable table, TreeRowData rowData, DefaultMutableTreeNode renderer, boolean isSelected, boolean isExpanded, int row) {
        return tableRenderer.getRowForeground(table, rowData, renderer, isSelected, isExpanded, row);
    }

}
