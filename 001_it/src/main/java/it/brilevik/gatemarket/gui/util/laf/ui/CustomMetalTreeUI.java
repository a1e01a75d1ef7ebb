/*
 * Tree delegate that fills its full bounds with a Paint from LafPainter before letting the Metal
 * tree code draw rows and lines, and supplies CustomTreeCellRenderer as the default node renderer.
 * Unlike the other delegates here, it asks LafPainter only for a Paint and does the filling and
 * painting itself.
 */
package it.brilevik.gatemarket.gui.util.laf.ui;

import it.brilevik.gatemarket.gui.util.laf.CustomTreeCellRenderer;
import it.brilevik.gatemarket.gui.util.laf.LafPainter;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Paint;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalTreeUI;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreePath;

public class CustomMetalTreeUI extends MetalTreeUI {                           
    
    ///////////////////////////////////////////////////////////////////////////
    //  METHODS
    ///////////////////////////////////////////////////////////////////////////
    
    public static ComponentUI createUI(JComponent c) {                      
        return new CustomMetalTreeUI();
    }  
    
   @Override public void update(Graphics g, JComponent c) {
        
        // No opacity check is made: the whole component rectangle is filled on every update, then
        // paint draws rows on top. The cast assumes a Graphics2D, which Swing passes when
        // painting.
        Paint paint = LafPainter.getPaint(c);  
             
        ((Graphics2D) g).setPaint (paint);
        g.fillRect(0, 0, c.getWidth(), c.getHeight());

        paint(g, c);
    }
   
    
    @Override protected void paintRow(Graphics g,
                                 Rectangle clipBounds,
                                 Insets insets,
                                 Rectangle bounds,
                                 TreePath path,
                                 int row,
                                 boolean isExpanded,
                                 boolean hasBeenExpanded,
                                 boolean isLeaf)  {
        // Forwards every argument unchanged to MetalTreeUI.paintRow, so rows are painted exactly
        // as in the Metal tree.
        super.paintRow(g, clipBounds, insets, bounds, path, row, isExpanded, hasBeenExpanded, isLeaf);
    }
    
    
    
    /**
     * The basic tree code calls this when the tree has no renderer set, so such trees get
     * CustomTreeCellRenderer.
     */
    @Override public TreeCellRenderer createDefaultCellRenderer() {
        return new CustomTreeCellRenderer(); 
    }
    
}
