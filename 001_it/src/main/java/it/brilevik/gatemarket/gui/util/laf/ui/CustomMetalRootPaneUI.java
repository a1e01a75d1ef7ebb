/*
 * Root pane delegate that keeps the undecorated root pane behaviour inherited from UndecRootPaneUI
 * and sends its repaint step through the shared LafPainter helper.
 */
package it.brilevik.gatemarket.gui.util.laf.ui;

import it.brilevik.gatemarket.gui.util.laf.LafPainter;
import it.brilevik.gatemarket.gui.util.laf.UndecRootPaneUI;

import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

public class CustomMetalRootPaneUI  extends UndecRootPaneUI {                           
      
    ///////////////////////////////////////////////////////////////////////////
    //  METHODS
    ///////////////////////////////////////////////////////////////////////////
    
    public static ComponentUI createUI(JComponent c) {                      
        return new CustomMetalRootPaneUI();
    }
    
   @Override public void update(Graphics g, JComponent c) {
       // Replaces the inherited update, which would fill an opaque background itself, with
       // LafPainter.update, given this delegate, the graphics and the component.
       LafPainter.update(this, g, c);
   }    
}
