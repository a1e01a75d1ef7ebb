/*
 * Tabbed pane delegate that keeps the Metal tab drawing and layout and sends the update step
 * through the shared LafPainter helper.
 */
package it.brilevik.gatemarket.gui.util.laf.ui;

import it.brilevik.gatemarket.gui.util.laf.LafPainter;

import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalTabbedPaneUI;

public class CustomMetalTabbedPaneUI extends MetalTabbedPaneUI {                           
    
    ///////////////////////////////////////////////////////////////////////////
    //  METHODS
    ///////////////////////////////////////////////////////////////////////////
    
    public static ComponentUI createUI(JComponent c) {                      
        // A new delegate per call matters here, because MetalTabbedPaneUI keeps per-component
        // layout state such as tab rectangles.
        return new CustomMetalTabbedPaneUI();
    }
    
   @Override public void update(Graphics g, JComponent c) {
       LafPainter.update(this, g, c);
   }    
}
