/*
 * Slider delegate that keeps the Metal track, thumb and ticks but sends its update step through
 * LafPainter, matching the other delegates here.
 */
package it.brilevik.gatemarket.gui.util.laf.ui;

import it.brilevik.gatemarket.gui.util.laf.LafPainter;

import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalSliderUI;

public class CustomMetalSliderUI extends MetalSliderUI {                           
    
    ///////////////////////////////////////////////////////////////////////////
    //  METHODS
    ///////////////////////////////////////////////////////////////////////////
    
    public static ComponentUI createUI(JComponent c) {                      
        return new CustomMetalSliderUI();
    }
    
   @Override public void update(Graphics g, JComponent c) {
       // Replaces the inherited update, which would fill the background of an opaque slider
       // itself, with a call into LafPainter.
       LafPainter.update(this, g, c);
   }    
}
