/*
 * Applies a popup item click: sets the toolbar's visibility to the item's state and, if the
 * toolbar is not inside the panel, adds it back in menu order.
 */
package it.brilevik.gatemarket.gui.ui.toolbar;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JToolBar;

    class ToolBarToggleListener implements ActionListener {
        final ToolBarMenuListener owner;
        final JToolBar toolBar;
        final JCheckBoxMenuItem menuItem;
        
        ToolBarToggleListener(ToolBarMenuListener aOwner, JToolBar aToolBar, JCheckBoxMenuItem aMenuItem) {
            owner = aOwner;
            toolBar = aToolBar;
            menuItem = aMenuItem;
        }
        
        public void actionPerformed(ActionEvent event) {
            int visCounter;
            boolean foundItem;
            
            toolBar.setVisible(menuItem.getState());    
               
            if (toolBar.getParent() != owner.owner) {
                visCounter = 0;
                foundItem = false;
                
                // count the selected, docked toolbars listed before this one to find its insert position
                for (int count = 0; !foundItem;) {
                    // Every popup sub-element must be a ToolBarMenuItem for this cast; popup order
                    // is taken as the toolbars' order in the panel.
                    ToolBarMenuItem findItem = (ToolBarMenuItem)owner.owner.popup.getSubElements()[count];
                    
                    if (!(foundItem = (findItem == menuItem))) {
                        if (findItem.isSelected() && 
                            findItem.getToolBar().getParent() == owner.owner)
                            visCounter++;
                         count++;
                    }
                }

                // For example, items A (checked, docked) and B (unchecked) before this one give
                // visCounter 1, so the toolbar goes at index 1, after A.
                owner.owner.add(toolBar, visCounter);
                owner.owner.updateUI();
            }
        }
    }
