/*
 * Split pane delegate that leaves divider handling to MetalSplitPaneUI and routes the update step
 * of the split pane through LafPainter.
 */
package it.brilevik.gatemarket.gui.util.laf.ui;

import it.brilevik.gatemarket.gui.util.laf.LafPainter;

import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalSplitPaneUI;

public class CustomMetalSplitPaneUI extends MetalSplitPaneUI {                           
    
    ///////////////////////////////////////////////////////////////////////////
    //  METHODS
    ///////////////////////////////////////////////////////////////////////////
    
    public static ComponentUI createUI(JComponent c) {                      
        return new CustomMetalSplitPaneUI();
    }
    
   @Override public void update(Graphics g, JComponent c) {
       // The divider is a child component, so it gets its own painting; only the split pane's own
       // update passes through LafPainter here.
       LafPainter.update(this, g, c);
   }    
}
