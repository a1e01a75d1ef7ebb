package it.brilevik.gatemarket.gui.ui.table.popup;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class InquireData implements ActionListener
{
private final SelectPopupController controller;

InquireData(SelectPopupController controller)
{
	this.controller = controller;
}
	public void actionPerformed(ActionEvent e)
	{
		// The popup is hidden before the selection dialog opens for the last clicked column.
		controller.popupManager.hidePopup();
		controller.selectModel.showSearch(controller.column, controller.externalColumn);
	}
}
