/*
 * Keeps a toolbar's check box menu item in step with the toolbar's visibility: showing the toolbar
 * checks the item, and hiding it unchecks the item and closes any floating dialog.
 */
package it.brilevik.gatemarket.gui.ui.toolbar;

import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.WindowListener;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JDialog;
import javax.swing.JToolBar;

class ToolBarComponentListener implements ComponentListener {
    final JCheckBoxMenuItem menuItem;
    final JToolBar toolBar;
    final ToolBarMenuListener owner;
    
    ToolBarComponentListener(ToolBarMenuListener aOwner, 
            JCheckBoxMenuItem aMenuItem, JToolBar aToolBar) {
        owner = aOwner;
        menuItem = aMenuItem;
        toolBar = aToolBar;
    }
    
    public void componentHidden(ComponentEvent e) {
        // setSelected fires no ActionEvent, so this does not re-run ToolBarToggleListener.
        if (menuItem.isSelected()) menuItem.setSelected(false);    

        JDialog dialog = ((CustomToolBarUI)toolBar.getUI()).getDialog();
        
        if (dialog != null) {
            dialog.setVisible(false);

            WindowListener[] listeners = dialog.getWindowListeners();
            // Closing is simulated by calling each listener with a null event, so listeners must
            // not read the event.
            for (int i = 0; i < listeners.length; i++)
                listeners[i].windowClosing(null);
        }
    }
    
    public void componentMoved(ComponentEvent e) {}
    public void componentResized(ComponentEvent e) {}
    public void componentShown(ComponentEvent e) {    
        if(!menuItem.isSelected()) menuItem.setSelected(true);    
    }
}
