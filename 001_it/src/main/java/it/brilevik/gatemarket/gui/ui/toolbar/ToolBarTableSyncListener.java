/*
 * Keeps the customization table in step with ToolBarPanel events. An add event appends a row and
 * attaches a listener that updates that row when the toolbar is shown or hidden. A visibility
 * event sets the toolbar's visibility.
 */
package it.brilevik.gatemarket.gui.ui.toolbar;

import javax.swing.JToolBar;

/**
 * Keeps the customization table in step with the toolbars of the panel.
 */
class ToolBarTableSyncListener implements ToolBarStateListener {
	final CustomizeToolBarPanel customizePanel;

	ToolBarTableSyncListener(CustomizeToolBarPanel customizePanel) {
	    super();
	    this.customizePanel = customizePanel;
	}

	public void onToolBarEvent(ToolBarEvent event) {
		JToolBar toolBar = (JToolBar) event.getSource();
		
		if (event.getType().equals("add")) {
			customizePanel.toolBarItemTable.addToolBarRow(toolBar);
			// The row is found by name, so if two toolbars share a name, the later one's listener
			// gets the first matching row.
			int row = customizePanel.toolBarItemTable.indexOfToolBar(toolBar.getName());			
			toolBar.addComponentListener(new ToolBarVisibilityListener(this, row));
		}
		else if (event.getType().equals("visibility")) {
			boolean visible = ((Boolean)event.getValue()).booleanValue();			
			if (toolBar.isVisible() != visible) {
				toolBar.setVisible(visible);
			}
		}	
	}
}
