/*
 * Renders tree-table rows in one fixed gray for both background and foreground, whatever the
 * selection or active row, and adds no decoration of its own to the tree cell renderer.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.ctrlpaneltool.membercontrol.marketoperators;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.jtreetable.TableTreeRenderer;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.jtreetable.TreeRowData;

import java.awt.Color;

import javax.swing.JTable;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeModel;

public class GrayRowRenderer extends TableTreeRenderer
{
    /**
     * RGB 192, 192, 192. It is static, so every instance shares the one color object.
     */
    private static final Color grayColor = new Color(192, 192, 192);

    public GrayRowRenderer(TreeModel treeModel)
    {
        super(treeModel);
    }

    @Override
    protected Color backgroundColorFor(JTable table, TreeRowData rowData, DefaultMutableTreeNode node, boolean isSelected, boolean isActiveRow, int row)
    {
        // The selection and active-row flags are ignored, so a selected row looks the same as any
        // other.
        return grayColor;
    }

    @Override
    protected Color foregroundColorFor(JTable table, TreeRowData rowData, DefaultMutableTreeNode node, boolean isSelected, boolean isActiveRow, int row)
    {
        return grayColor;
    }

    /**
     * Empty override, so this renderer changes nothing on the tree cell renderer.
     */
    @Override
    protected void decorateRenderer(DefaultTreeCellRenderer renderer, JTable table, TreeRowData rowData, DefaultMutableTreeNode node, boolean isSelected, boolean isActiveRow, int row)
    {
    }
}
