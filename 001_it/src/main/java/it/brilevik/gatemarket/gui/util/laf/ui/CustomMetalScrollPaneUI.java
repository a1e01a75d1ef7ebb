/*
 * Scroll pane delegate that keeps MetalScrollPaneUI behaviour and hands the update step, where the
 * background is normally filled, to LafPainter.
 */
package it.brilevik.gatemarket.gui.util.laf.ui;

import it.brilevik.gatemarket.gui.util.laf.LafPainter;

import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalScrollPaneUI;

public class CustomMetalScrollPaneUI extends MetalScrollPaneUI {                           
    
    ///////////////////////////////////////////////////////////////////////////
    //  METHODS
    ///////////////////////////////////////////////////////////////////////////
    
    public static ComponentUI createUI(JComponent c) {                      
        return new CustomMetalScrollPaneUI();
    }
    
   @Override public void update(Graphics g, JComponent c) {
       // Passing this delegate along lets LafPainter receive the same UI object Swing is
       // repainting, together with the graphics and component.
       LafPainter.update(this, g, c);
   }    
}
