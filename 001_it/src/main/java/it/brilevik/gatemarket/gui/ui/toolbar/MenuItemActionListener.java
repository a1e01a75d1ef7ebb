/*
 * Handles a click on a toolbar's popup entry by setting the toolbar's visibility to the entry's
 * check state. If the toolbar is not a direct child of the panel, it is added back at a position
 * worked out from the menu order.
 */
package it.brilevik.gatemarket.gui.ui.toolbar;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JToolBar;

/**
 * Shows or hides a toolbar from its popup menu entry.
 */
class MenuItemActionListener implements ActionListener {
	final ToolBarMenuSyncListener owner;

	final JToolBar toolBar;
	
	final JCheckBoxMenuItem menuItem;

	MenuItemActionListener(ToolBarMenuSyncListener owner, JToolBar toolBar, JCheckBoxMenuItem menuItem) {
	    super();
	    this.owner = owner;
	    this.toolBar = toolBar;
	    this.menuItem = menuItem;
	}

	public void actionPerformed(ActionEvent e) {
		toolBar.setVisible(menuItem.getState());

		if (toolBar.getParent() != owner.panel) {
			// position = number of preceding selected toolbars already on the panel
			int index = 0;
			int i2 = 0;			
			boolean found = false;
			while (!found) {
				// Precondition: the clicked item is in the popup and every earlier element is a
				// ToolBarMenuItem. Example: with entries A, B, C, where A is checked and docked
				// and B is unchecked, clicking C gives index 1.
				ToolBarMenuItem item = (ToolBarMenuItem) owner.panel.popup.getSubElements()[i2];
				found = (item == menuItem);
				if (!found) {
					if (item.isSelected() && item.getToolBar().getParent() == owner.panel) {
						index++;
					}
					i2++;
				}
			}
			
			owner.panel.add(toolBar, index);
			owner.panel.updateUI();
		}
	}
}
