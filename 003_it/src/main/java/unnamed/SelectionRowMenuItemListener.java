package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectionRowMenuItemListener implements ActionListener
{
private final SelectionRowMenuItem controller;

SelectionRowMenuItemListener(SelectionRowMenuItem controller)
{
	this.controller = controller;
}
	public void actionPerformed(ActionEvent e)
	{
		// The popup is hidden before the search starts on the last clicked column key.
		controller.popupManager.hidePopup();
		controller.selectionHandler.startSearch(controller.currentRowKey,controller.currentRowKey);
	}
}
