/*
 * Reacts to panel toolbar events: "add" registers a popup menu item with toggle and component
 * listeners, and "visibility" shows or hides the toolbar.
 */
package it.brilevik.gatemarket.gui.ui.toolbar;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JToolBar;

import unnamed.Constants;

class ToolBarMenuListener implements ToolBarEventListener {
    final ToolBarPanel owner;

    ToolBarMenuListener(ToolBarPanel toolBarPanel) {
        owner = toolBarPanel;
    }
    
    public void handleEvent(ToolBarEvent event) {
        JCheckBoxMenuItem menuItem;
        JToolBar toolBar = (JToolBar)event.getSource();
        
        if (event.getType().equals("add")) {
            menuItem = new ToolBarMenuItem(owner, toolBar);
            menuItem.setText(toolBar.getName());
            menuItem.addActionListener(new ToolBarToggleListener(this, toolBar, menuItem));
            owner.popup.add(menuItem);
            
            toolBar.addComponentListener(new ToolBarComponentListener(this, menuItem, toolBar));
            
            // A non-null list names toolbars that start hidden; for example, a list holding "Edit"
            // hides and unchecks the toolbar named Edit.
            if (owner.list != null) {
                toolBar.setVisible(!owner.list.contains(menuItem.getText()));
                menuItem.setSelected(!owner.list.contains(menuItem.getText()));
            } else if (Constants.isTpMode()) {
                menuItem.setSelected(false); 
                toolBar.setVisible(false);
            } else {
                // With no list and TP mode off, the toolbar keeps its current visibility and the
                // item is only checked.
                menuItem.setSelected(true); 
            }
        } else if (event.getType().equals("visibility")) {
            Boolean visible = (Boolean)event.getValue();
            // Unboxes visible; changing visibility triggers ToolBarComponentListener, which
            // updates the menu item.
            if (toolBar.isVisible() != visible)
                toolBar.setVisible(visible.booleanValue());
        }
    }
}
