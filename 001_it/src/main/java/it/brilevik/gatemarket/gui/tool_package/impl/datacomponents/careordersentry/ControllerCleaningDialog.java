package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.careordersentry;

import java.awt.Frame;

/**
 * Dialog that leaves the book listener and disposes and clears the panel's order controller
 * before closing, so it is released exactly once; a second dispose finds null and skips it.
 */
class ControllerCleaningDialog extends CareOrderDialog  {
	final CareOrderEntryPanel panel;

	ControllerCleaningDialog(CareOrderEntryPanel panel, Frame parentFrame) {
		super(parentFrame);
		this.panel = panel;
	}
	
	@Override
	public void dispose() {
		panel.unsubscribeBookListener();
		if (panel.gOrderPanelController != null) {
			panel.gOrderPanelController.dispose();
			panel.gOrderPanelController = null;
		}
		super.dispose();
	}
}
