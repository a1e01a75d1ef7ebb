/*
 * Tool bar delegate that keeps Metal tool bar behaviour such as dragging and routes its update
 * step through LafPainter.
 */
package it.brilevik.gatemarket.gui.util.laf.ui;

import it.brilevik.gatemarket.gui.util.laf.LafPainter;

import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalToolBarUI;

public class CustomMetalToolBarUI extends MetalToolBarUI {                           
    
    ///////////////////////////////////////////////////////////////////////////
    //  METHODS
    ///////////////////////////////////////////////////////////////////////////
    
    public static ComponentUI createUI(JComponent c) {                      
        return new CustomMetalToolBarUI();
    }
    
   @Override public void update(Graphics g, JComponent c) {
       // Replaces the inherited update, which fills an opaque tool bar's background itself, with
       // the shared LafPainter call for this delegate.
       LafPainter.update(this, g, c);
   }    
}
