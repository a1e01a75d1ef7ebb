/*
 * Scroll bar delegate that takes its drawing from BlackMetalScrollBarUI and routes only the update
 * step through LafPainter.
 */
package it.brilevik.gatemarket.gui.util.laf.ui;

import it.brilevik.gatemarket.gui.util.laf.LafPainter;
import it.brilevik.gatemarket.gui.util.laf.themes.BlackMetalScrollBarUI;

import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

public class CustomMetalScrollBarUI extends BlackMetalScrollBarUI {                           
    
    ///////////////////////////////////////////////////////////////////////////
    //  METHODS
    ///////////////////////////////////////////////////////////////////////////
    
    public static ComponentUI createUI(JComponent c) {                      
        // Swing locates this static factory by reflection for a registered delegate class; each
        // call builds a fresh instance, so scroll bars share no state through it.
        return new CustomMetalScrollBarUI();
    }
    
   @Override public void update(Graphics g, JComponent c) {
       LafPainter.update(this, g, c);
   }    
}
