/*
 * Keeps the panel's popup menu in step with ToolBarPanel events. An add event creates a check box
 * entry for the new toolbar and sets its first state from the restored hidden-name list or, if
 * there is none, from the default in Constants. A visibility event shows or hides the toolbar.
 */
package it.brilevik.gatemarket.gui.ui.toolbar;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JToolBar;

import unnamed.Constants;

/**
 * Keeps the popup menu of the panel in step with its toolbars.
 */
class ToolBarMenuSyncListener implements ToolBarStateListener {
	final ToolBarPanel panel;

	ToolBarMenuSyncListener(ToolBarPanel toolBarPanel) {
	   panel = toolBarPanel;
	}
	
	public void onToolBarEvent(ToolBarEvent event) {
		JToolBar toolBar = (JToolBar) event.getSource();
		
		if (event.getType().equals("add")) {
			JCheckBoxMenuItem myMenuItem = new ToolBarMenuItem(toolBar);
			myMenuItem.setText(toolBar.getName());
			myMenuItem.addActionListener(new MenuItemActionListener(this, toolBar, myMenuItem));
			panel.popup.add(myMenuItem);
			toolBar.addComponentListener(new ColumnGroup(this, myMenuItem));
			
			if (panel.list != null) {
				// The restored names are the hidden toolbars, so an entry is checked and its
				// toolbar shown only when its name is missing from the list.
				toolBar.setVisible(!panel.list.contains(myMenuItem.getText()));
				myMenuItem.setSelected(!panel.list.contains(myMenuItem.getText()));				
			}
			else {
				// Without restored data the default decides; if nothing is hidden, the toolbar
				// keeps the visibility it already had.
				if (Constants.hideToolBarsByDefault()) { 
					myMenuItem.setSelected(false);
					toolBar.setVisible(false);
				}
				else {
					myMenuItem.setSelected(true);
				}
			}
		}
		else if (event.getType().equals("visibility")) {
			// The event value must be a Boolean, or the cast fails.
			boolean visible = ((Boolean)event.getValue()).booleanValue();
			
			if (toolBar.isVisible() != visible) {
				toolBar.setVisible(visible);
			}
		}
	}
}
