/*
 * Applies the pending toggles from the customize table when OK is pressed. Each checked row fires
 * a visibility event carrying the inverse of its selected state. A toolbar that is not currently
 * inside the toolbar panel is then reinserted at a position that follows the table order. Finally
 * the pending list is cleared and the dialog closes.
 */
package it.brilevik.gatemarket.gui.ui.toolbar;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JToolBar;

class ApplyActionListener implements ActionListener {

	/**
	 * This is the table's own pending-toggle list, not a copy, so clearSelectedRows empties it at
	 * the end.
	 */
	List selectedRows;

	final CustomizePanel customizePanel;

	ApplyActionListener(CustomizePanel customizePanel) {

		this.customizePanel = customizePanel;
	}

	public void actionPerformed(ActionEvent evt) {

		// The table stays disabled while the toggles are applied and is re-enabled afterwards.
		customizePanel.toolBarItemTable.setEnabled(false);

		selectedRows = customizePanel.toolBarItemTable.getCheckedRows();

		for (int rowIndex = 0; rowIndex < selectedRows.size(); rowIndex++) {

			int index = ((Integer) selectedRows.get(rowIndex)).intValue();
			boolean currentVisibilityState = customizePanel.toolBarItemTable
					.isSelected(index);
			Object value = new Boolean(!currentVisibilityState);

			customizePanel.toolBarPanel.fireToolBarEvent("visibility",
					customizePanel.toolBarItemTable.getToolBar(index), value);

			final JToolBar toolBar = customizePanel.toolBarItemTable
					.getToolBar(index);

			if (toolBar.getParent() == customizePanel.toolBarPanel)
				continue;

			int pos = 0;

			// Walks the table rows from 0 up to the row holding this toolbar, counting earlier
			// rows that are selected and already in the panel. For example, A selected and in the
			// panel, then B unselected, then the target gives pos 1.
			for (int i = 0, end = 0; end == 0; i++) {

				JToolBar storeToolBar = customizePanel.toolBarItemTable
						.getToolBar(i);

				if ((storeToolBar == toolBar) == true)
					end = 1;

				if (end == 0) {
					boolean shouldBeShowed = customizePanel.toolBarItemTable
							.isSelected(i);
					if ((shouldBeShowed != false)
							&& (storeToolBar.getParent() == customizePanel.toolBarPanel))
						pos++;
				}
			}

			customizePanel.toolBarPanel.add(toolBar, pos);
			customizePanel.toolBarPanel.updateUI();
		}

		customizePanel.toolBarItemTable.clearSelectedRows();
		customizePanel.toolBarItemTable.setEnabled(true);
		customizePanel.close();
	}
}
