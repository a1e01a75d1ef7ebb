package it.brilevik.gatemarket.gui.tool_package.util.guicomponents.jtreetable;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.table.TableCellRenderer;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeModel;

/**
 * Implementation of a <code>TableCellRenderer</code> that renders it's content as a tree. For
 * this purpose the TableCellRenderer-method is overwritten.
 */
public abstract class TableTreeRenderer extends JTree implements TableCellRenderer {

    /** Last table/tree row asked to paint */
    protected int    visibleRow;

    /** treeTable using this tree renderer */
    protected TreeTable treeTable;
    
    public JTable t;

    public TableTreeRenderer(TreeModel model) {
        super(model);
    }

    public void setTreeTable(TreeTable t) {
        this.treeTable = t;
    }

    /**
     * Sets the row height of the tree, and forwards the row height to the TreeTable. This has no
     * effect if <code>rowHeight</code> is non-positive.
     * 
     * @param rowHeight
     *            new row height
     */
    public void setRowHeight(int rowHeight) {
        if (rowHeight > 0) {
            super.setRowHeight(rowHeight);
            if (treeTable != null && treeTable.getRowHeight() != rowHeight) {
                treeTable.setRowHeight(getRowHeight());
            }
        }
    }

    /**
     * This is overridden to set the height to match that of the JTable.
     */
    public void setBounds(int x, int y, int w, int h) {
    	if (t != null)
            super.setBounds(x, 0, w, this.t.getHeight());
        else
            super.setBounds(x, 0, w, this.treeTable.getHeight());
    }

    /**
     * Sublcassed to translate the graphics such that the last visible row will be drawn at 0,0.
     */
    public void paint(Graphics g) {
        g.translate(0, -visibleRow * getRowHeight());
        super.paint(g);
    }

    /**
     * TableCellRenderer method. Overridden to update the visible row and to call decorateRenderer.
     */
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
            boolean hasFocus, int row, int column) {
    	
    	this.t = table;
    	
        int modelColumn = table.convertColumnIndexToModel(column);

        DefaultMutableTreeNode node = (DefaultMutableTreeNode) ((ExpandedPathsModel) table.getModel()).getNodeAt(row);

        if (node != null) {
        	TreeRowData rowObject = (TreeRowData) node.getUserObject();
            Color bgColor = backgroundColorFor(table, rowObject, node, isSelected, hasFocus, modelColumn);
            Color fgColor = foregroundColorFor(table, rowObject, node, isSelected, hasFocus, modelColumn);

            // We only handle objects inside TreeRowData
            visibleRow = row;

            if (bgColor != null) {
                setBackground(bgColor);
            }

            TreeCellRenderer tcr = getCellRenderer();
            if (tcr instanceof DefaultTreeCellRenderer) {
                DefaultTreeCellRenderer dtcr = ((DefaultTreeCellRenderer) tcr);
                if (isSelected) {
                    if (fgColor != null)
                        dtcr.setTextSelectionColor(fgColor);
                    if (bgColor != null)
                        dtcr.setBackgroundSelectionColor(bgColor);
                } else {
                    if (fgColor != null)
                        dtcr.setTextNonSelectionColor(fgColor);
                    if (bgColor != null)
                        dtcr.setBackgroundNonSelectionColor(bgColor);
                }
                decorateRenderer(dtcr, table, rowObject, node, isSelected, hasFocus, modelColumn);
            }
        }

        return this;
    }

    /**
     * Abstract method to take the values provided by the model to decorate the renderer.
     */
    protected abstract void decorateRenderer(DefaultTreeCellRenderer renderer, JTable table,
            TreeRowData rowObject, DefaultMutableTreeNode node, boolean isSelected, boolean hasFocus,
            int column);
    
    protected abstract Color backgroundColorFor(JTable table, TreeRowData rowObject, DefaultMutableTreeNode node, boolean isSelected, boolean hasFocus,
            int column);
    
    protected abstract Color foregroundColorFor(JTable table, TreeRowData rowObject, DefaultMutableTreeNode node, boolean isSelected, boolean hasFocus,
            int column);
    
    public TreeTable getTreeTable(){
    	return this.treeTable;
    }
}
