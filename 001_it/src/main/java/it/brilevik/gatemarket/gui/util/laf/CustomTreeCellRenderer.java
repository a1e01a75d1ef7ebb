/*
 * Cell renderer that keeps the default label rendering. When the UI that UIManager maps to the
 * tree is the custom metal one, it also recolours the cell and paints its background only for
 * selected rows.
 */
package it.brilevik.gatemarket.gui.util.laf;

import it.brilevik.gatemarket.gui.util.laf.ui.CustomMetalTreeUI;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.tree.DefaultTreeCellRenderer;

public class CustomTreeCellRenderer extends DefaultTreeCellRenderer {

    public Component getTreeCellRendererComponent(JTree tree, Object value,boolean sel, boolean expanded, boolean leaf, int row,boolean hasFocus) {

        super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);

        Object ui = UIManager.getUI(tree);

        if (ui instanceof CustomMetalTreeUI) {
            setBackground(sel ? getBackgroundSelectionColor() : getBackgroundNonSelectionColor());
            setForeground(sel ? getTextSelectionColor() : getTextNonSelectionColor());

            // Unselected rows stay transparent so the tree's own background shows through; any
            // other UI always gets an opaque cell.
            setOpaque(sel);

        } else {
            setOpaque(true);
            
        }
        
        return this;
    }

    public void setBackground(Color color){
        super.setBackground(color);
    }

}
