/*
 * Keeps the customize table in step with the toolbar panel. An "add" event appends a selected row
 * and attaches a visibility listener bound to that row's index, and a "visibility" event shows or
 * hides the toolbar.
 */
package it.brilevik.gatemarket.gui.ui.toolbar;

import javax.swing.JToolBar;

class ToolBarEventHandler implements ToolBarEventListener {

	final CustomizePanel customizePanel;

	ToolBarEventHandler(CustomizePanel customizePanel) {

		this.customizePanel = customizePanel;
	}

	public void handleEvent(ToolBarEvent event) {

		JToolBar toolBar = (JToolBar) event.getSource();

		if (event.getType().equals("add")) {

			customizePanel.toolBarItemTable.addToolBar(toolBar);

			// The index is looked up by name, so two toolbars with the same name both get the
			// first one's index, and an unnamed toolbar gets -1.
			int index = customizePanel.toolBarItemTable.indexOfToolBar(toolBar
					.getName());

			toolBar.addComponentListener(new ToolBarVisibilityListener(this,
					index));

		} else if (event.getType().equals("visibility")) {

			final boolean show = ((Boolean) event.getValue()).booleanValue();

			if (toolBar.isVisible() != show) {
				toolBar.setVisible(show);
			}

		}
	}
}
