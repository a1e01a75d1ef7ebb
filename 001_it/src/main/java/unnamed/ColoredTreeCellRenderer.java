/*
 * Renders tree cells inside a table without icons and with one color for selected and unselected
 * text. configureRenderer must run first, because it captures the wrapped tree renderer in dtcr.
 * Until then the color setters reach only the tree.
 */
package unnamed;

import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.RowController3;
import it.brilevik.gatemarket.gui.ui.table.TableRenderContext;

import java.awt.Color;
import java.awt.Component;

import javax.swing.border.Border;
import javax.swing.tree.DefaultTreeCellRenderer;

public class ColoredTreeCellRenderer extends TreeCellRenderer2 {

    public DefaultTreeCellRenderer dtcr;

    public void configureRenderer(String userHint, TableTree treeTableTree, BaseTable baseTable) {
        super.configureRenderer(userHint, treeTableTree, baseTable);
        // The cast throws ClassCastException unless the inherited tcr is a
        // DefaultTreeCellRenderer.
        dtcr = (DefaultTreeCellRenderer) tcr;

        // Clearing the leaf, open and closed icons leaves text alone in every node, whatever its
        // state.
        dtcr.setLeafIcon(null);
        dtcr.setIcon(null);
        dtcr.setOpenIcon(null);
        dtcr.setClosedIcon(null);
    }

    // Selected cells keep the normal foreground
    protected Color getSelectionForeground(
            Object value,
            boolean isSelected,
            boolean hasfocus,
            int row,
            int col,
            GTable table,
            TableRenderContext tableRenderContext,
            RowController3 rowController3,
            Object rowObjectToRender,
            String columnName,
            Component component
    ) {
        return super.getForeground(value, isSelected, hasfocus, row, col, table, tableRenderContext, rowController3, rowObjectToRender, columnName, component);
    }

    // Selected cells keep the normal background
    protected Color getSelectionBackground(
            Object value,
            boolean isSelected,
            boolean hasfocus,
            int row,
            int col,
            GTable table,
            TableRenderContext tableRenderContext,
            RowController3 rowController3,
            Object rowObjectToRender,
            String columnName,
            Component component
    ) {
        return getBackground(value, isSelected, hasfocus, row, col, table, tableRenderContext, rowController3, rowObjectToRender, columnName, component);
    }

/**
 * One color goes to the renderer's plain, selected and unselected text, so selection never changes
 * the text color. The null checks let this run before configureRenderer.
 */
public void setForeground(Color color){
                 if (dtcr!=null){
                     dtcr.setForeground(color);
                     dtcr.setTextNonSelectionColor(color);
                     dtcr.setTextSelectionColor(color);
                 }
                 if (tree!=null){
                     tree.setForeground(color);

                 }
             }
            /**
             * The background likewise goes to both selection states, so a selected node keeps the
             * unselected background.
             */
            public void setBackground(Color color){
                if (dtcr!=null) {
                    dtcr.setBackground(color);
                    dtcr.setBackgroundSelectionColor(color);

                    dtcr.setBackgroundNonSelectionColor(color);
                }
                if (tree!=null){
                    tree.setBackground(color);

                }
            }

    /**
     * The border is also forwarded to the wrapped tree renderer, so the inner label draws it too.
     */
    public void setBorder(Border border){
        super.setBorder(border);
        if(tcr!=null)
            dtcr.setBorder(border);

    }
}
