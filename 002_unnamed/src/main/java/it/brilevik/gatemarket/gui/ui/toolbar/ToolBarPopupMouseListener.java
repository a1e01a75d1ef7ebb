/*
 * Opens the panel's toolbar popup on a mouse popup trigger, checked on press, release and click
 * because platforms raise the trigger at different points; nothing opens while no toolbar is
 * registered.
 */
package it.brilevik.gatemarket.gui.ui.toolbar;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ToolBarPopupMouseListener extends MouseAdapter {
    final ToolBarPanel owner;
        
    ToolBarPopupMouseListener(ToolBarPanel toolBarPanel) {
        owner = toolBarPanel;
    }
    
    public void mouseReleased(MouseEvent e) {
        if (e.isPopupTrigger() && !owner.toolBarList.isEmpty())
            owner.showPopup(e);
    }

    public void mouseClicked(MouseEvent e) {
        if (e.isPopupTrigger() && !owner.toolBarList.isEmpty())
            owner.showPopup(e);
    }

    public void mousePressed(MouseEvent e) {
        if (e.isPopupTrigger() && !owner.toolBarList.isEmpty())
            owner.showPopup(e);
    }
}
