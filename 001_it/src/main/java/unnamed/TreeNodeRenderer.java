/*
 * Tree-column renderer for a tree table. After bindTree, the bound tree cell renderer is kept as a
 * DefaultTreeCellRenderer with every icon cleared. Later foreground, background and border changes
 * on this renderer are copied to it and to the tree. That way the node text takes the cell's
 * colors in both selected and unselected states. The background comes from rowColors when one is
 * given, and from the superclass otherwise.
 */
package unnamed;

import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.RowController3;
import it.brilevik.gatemarket.gui.ui.table.TableRenderContext;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.border.Border;
import javax.swing.tree.DefaultTreeCellRenderer;

public class TreeNodeRenderer extends TreeTableCellRenderer2 {

    /**
     * Null until bindTree runs; the color setters skip it until then.
     */
    public DefaultTreeCellRenderer dtcr;

    /** The renderer of the row's other instrument cells, whose background the tree cell takes. */
    private final BaseCellColorizer rowColors;

    public TreeNodeRenderer() {
        this(null);
    }

    /**
     * Passing null behaves like the no-argument constructor.
     */
    public TreeNodeRenderer(BaseCellColorizer rowColors) {
        this.rowColors = rowColors;
    }

    protected Color getBackground(Object value, boolean isSelected, boolean hasFocus, int row, int column, GTable table,
            TableRenderContext context, RowController3 controller, Object rowKey, String columnKey, Component renderer) {
        if (rowColors == null) {
            return super.getBackground(value, isSelected, hasFocus, row, column, table, context, controller, rowKey, columnKey, renderer);
        }
        return rowColors.getBackground(value, isSelected, hasFocus, row, column, table, context, controller, rowKey, columnKey, renderer);
    }

    @Override
    public void bindTree(String format, TableTree tree, TreeTable views) {
        super.bindTree(format, tree, views);
        // The bound tcr must be a DefaultTreeCellRenderer, or this cast throws ClassCastException.
        dtcr = (DefaultTreeCellRenderer)tcr;
        // With all four icons null, nodes show text only.
        dtcr.setLeafIcon(null);
        dtcr.setIcon(null);
        dtcr.setOpenIcon(null);
        dtcr.setClosedIcon(null);

    }

    @Override
    public void setForeground(Color c) {
        super.setForeground(c);
        if (dtcr != null) {
            dtcr.setForeground(c);
            dtcr.setTextNonSelectionColor(c);
            // Selected and unselected text get the same color, so selecting a row does not change
            // the node's text color; only this cell's color counts.
            dtcr.setTextSelectionColor(c);

        }
        // The tree is checked on its own, apart from dtcr, as either may still be null.
        if (tree != null){
            tree.setForeground(c);
        }
    }

    @Override
    public void setBackground(Color c) {
        super.setBackground(c);
        if (dtcr != null) {
            dtcr.setBackground(c);
            // As with the foreground, both selection states take the one color, so the tree's own
            // selection highlight does not show.
            dtcr.setBackgroundSelectionColor(c);
            dtcr.setBackgroundNonSelectionColor(c);

        }
        if (tree != null) {
            tree.setBackground(c);
        }
    }

    @Override
    public void setBorder(Border b) {
        super.setBorder(b);
        if (tcr != null) {
            dtcr.setBorder(b);
        }

    }

    @Override
    public void paint(Graphics g) {
        super.paint(g);
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
    }
}
