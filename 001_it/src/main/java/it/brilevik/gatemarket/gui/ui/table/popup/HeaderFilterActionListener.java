/*
 * On an action event, hides the active popup through the controller's popup manager, then asks the
 * controller's table to filter the controller's column.
 */
package it.brilevik.gatemarket.gui.ui.table.popup;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HeaderFilterActionListener implements ActionListener
{
	/**
	 * The encapsulating controller
	 */
	final HeaderFilterPopupController controller;

	HeaderFilterActionListener(HeaderFilterPopupController cont)
	{
		super();
		controller = cont;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		controller.popupManager.hidePopup();
		controller.table.filterRequested(controller.column);
	}
}
