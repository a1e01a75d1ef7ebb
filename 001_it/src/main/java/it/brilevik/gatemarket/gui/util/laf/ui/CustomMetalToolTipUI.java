/*
 * Tool tip delegate that keeps the Metal tip text and accelerator drawing and sends its update
 * step through LafPainter.
 */
package it.brilevik.gatemarket.gui.util.laf.ui;

import it.brilevik.gatemarket.gui.util.laf.LafPainter;

import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalToolTipUI;

public class CustomMetalToolTipUI extends MetalToolTipUI {                           
    
    ///////////////////////////////////////////////////////////////////////////
    //  METHODS
    ///////////////////////////////////////////////////////////////////////////
    
    public static ComponentUI createUI(JComponent c) {                      
        return new CustomMetalToolTipUI();
    }
    
   @Override public void update(Graphics g, JComponent c) {
       // Because only update is overridden, the inherited paint still draws the tip text after
       // LafPainter handles the update step.
       LafPainter.update(this, g, c);
   }    
}
