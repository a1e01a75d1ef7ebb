/*
 * Applies the OK button. For each toggled row, a visibility event with the opposite of the row's
 * current state goes to the toolbar panel, and the toolbar is docked back into the panel if it is
 * elsewhere. The pending list is then cleared and the dialog closed.
 */
package it.brilevik.gatemarket.gui.ui.toolbar;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JToolBar;

/**
 * Applies the pending visibility changes and closes the customization dialog.
 */
class OkActionListener implements ActionListener {
	/**
	 * This is the table's own pending list, not a copy, so clearing it empties this reference too.
	 */
	List checkedRows;

	final CustomizeToolBarPanel customizePanel;

	OkActionListener(CustomizeToolBarPanel customizePanel) {
	    super();
	    this.customizePanel = customizePanel;
	}

	public void actionPerformed(ActionEvent e) {
		customizePanel.toolBarItemTable.setEnabled(false);
		checkedRows = customizePanel.toolBarItemTable.getCheckedRows();
			
		for (int i = 0; i < checkedRows.size(); i++) {
			int row = ((Integer) checkedRows.get(i)).intValue();
			// Read before the event fires, because showing or hiding the toolbar leads
			// ToolBarVisibilityListener to rewrite this row's selected flag.
			boolean selected = customizePanel.toolBarItemTable.isSelected(row);
			customizePanel.toolBarPanel.fireToolBarEvent("visibility", 
			                    customizePanel.toolBarItemTable.getToolBarAt(row), 
			                    new Boolean(!selected));			

			JToolBar toolBar = customizePanel.toolBarItemTable.getToolBarAt(row);

			if (toolBar.getParent() != customizePanel.toolBarPanel) {
				// position = number of preceding selected toolbars already on the panel
				int index = 0;
				int i3 = 0;
				boolean found = false;
				while (!found) {
					// Walks rows in table order and counts earlier rows that are selected and
					// already docked; e.g. rows A, B, C with A docked and selected, B unselected,
					// and C toggled gives index 1. The loop ends with toolBar again holding this
					// row's toolbar, which is the one added.
					toolBar = customizePanel.toolBarItemTable.getToolBarAt(i3);
					found = (toolBar == (JToolBar) customizePanel.toolBarItemTable.getToolBarAt(row));
					if (!found) {
						if (customizePanel.toolBarItemTable.isSelected(i3) 
										&& toolBar.getParent() == customizePanel.toolBarPanel) {
							index++;
						}
						i3++;
					}
				}				
				customizePanel.toolBarPanel.add(toolBar, index);
				customizePanel.toolBarPanel.updateUI();
			}
		}
		// Cleared only after the loop, since the loop iterates over this same list.
		customizePanel.toolBarItemTable.clearStateChanges();
		customizePanel.toolBarItemTable.setEnabled(true);		
		customizePanel.closeDialog();
	}
}
