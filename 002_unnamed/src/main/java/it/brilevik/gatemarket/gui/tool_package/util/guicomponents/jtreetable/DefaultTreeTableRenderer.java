/*
 * Supplies the concrete look for the tree column. Each row shows its TreeRowData's string form,
 * using the look-and-feel selection colours for selected rows and black text on white otherwise.
 * The base TableTreeRenderer calls these hooks for each cell and copies the colours into the
 * tree's cell renderer.
 */
package it.brilevik.gatemarket.gui.tool_package.util.guicomponents.jtreetable;

import java.awt.Color;

import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeModel;

/**
 * Renderer that calls the toString method of a {@link TreeRowData} to display a String at every
 * table entry per row.
 * 
 */
public class DefaultTreeTableRenderer extends TableTreeRenderer {

    protected Color white = new Color(255,255,255);
    protected Color black = new Color(0,0,0);
    
    public DefaultTreeTableRenderer(TreeModel model) {
        super(model);
    }

    protected void decorateRenderer(DefaultTreeCellRenderer renderer, JTable table,
            TreeRowData rowObject, DefaultMutableTreeNode node, boolean isSelected, boolean hasFocus,
            int column) {
        if (rowObject != null) {
            // TreeRowData.toString returns null when the resolved column has no value, and that
            // null is passed to setText unchanged.
            renderer.setText(rowObject.toString());
        }
    }

    protected Color backgroundColorFor(JTable table, TreeRowData rowObject, DefaultMutableTreeNode node, boolean isSelected, boolean hasFocus,
            int column) {
    	Color bgColor = null;
    	if (isSelected) {
            // Selected rows follow the installed look and feel. If UIManager returns null for this
            // key, the base renderer skips setting that colour.
            bgColor = UIManager.getColor("Table.selectionBackground");
        } else {
        	bgColor = white;
        }
    	return bgColor;
    }
    
    protected Color foregroundColorFor(JTable table, TreeRowData rowObject, DefaultMutableTreeNode node, boolean isSelected, boolean hasFocus,
            int column) {
    	Color fgColor = null;
    	if (isSelected) {
            fgColor = UIManager.getColor("Table.selectionForeground");
        } else {
        	fgColor = black;
        }
    	return fgColor;
    }
}
