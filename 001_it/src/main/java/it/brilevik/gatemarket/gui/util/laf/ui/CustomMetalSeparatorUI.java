/*
 * Separator delegate that keeps the Metal separator drawing but routes each update call through
 * the shared LafPainter helper.
 */
package it.brilevik.gatemarket.gui.util.laf.ui;

import it.brilevik.gatemarket.gui.util.laf.LafPainter;

import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalSeparatorUI;

public class CustomMetalSeparatorUI extends MetalSeparatorUI {                           
    
    ///////////////////////////////////////////////////////////////////////////
    //  METHODS
    ///////////////////////////////////////////////////////////////////////////
    
    public static ComponentUI createUI(JComponent c) {                      
        return new CustomMetalSeparatorUI();
    }
    
   @Override public void update(Graphics g, JComponent c) {
       // Overriding update rather than paint means the Metal paint method still draws the
       // separator line, while LafPainter takes over the update step itself.
       LafPainter.update(this, g, c);
   }    
}
