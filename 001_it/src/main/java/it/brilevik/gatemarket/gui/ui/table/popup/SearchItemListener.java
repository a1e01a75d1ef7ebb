/*
 * Hides the popup, then opens the search for the controller's column, passing that column as both
 * the key and the displayed name.
 */
package it.brilevik.gatemarket.gui.ui.table.popup;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SearchItemListener implements ActionListener {
	final SearchPopupController controller;

	SearchItemListener(SearchPopupController controller) {
		this.controller = controller;
	}

	@Override
	public void actionPerformed(ActionEvent evt) {
		this.controller.popupManager.hidePopup();
		this.controller.searchModel.openSearch(this.controller.column, this.controller.column);
	}
}
