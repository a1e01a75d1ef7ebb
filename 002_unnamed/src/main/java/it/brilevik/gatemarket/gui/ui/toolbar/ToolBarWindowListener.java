/*
 * When a floating toolbar window is closing, asks the panel to fire a "visibility" event with
 * false; the event argument is not read, so null is accepted.
 */
package it.brilevik.gatemarket.gui.ui.toolbar;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JToolBar;

class ToolBarWindowListener extends WindowAdapter {
    JToolBar toolBar;
    final ToolBarPanel owner;

    public ToolBarWindowListener(ToolBarPanel aOwner, JToolBar aToolBar) {
        super();    
        
        owner = aOwner;
        toolBar = aToolBar;
    }
    
    public void windowClosing(WindowEvent e) {
        owner.fireToolBarEvent("visibility", 
            toolBar, new Boolean(false));
    }
}
